/*
 * Covers the 我 tab for a logged-in user: the name, capital and holdings summary, the avatar,
 * nickname editing, changing the avatar through the camera or gallery and the crop step, and
 * setting a referee. The helpers loggedIn, header, avatar and choose are shared by the tests.
 * Server-side results are read back from GatewayStub and TradeStub, and local results from
 * APPConfig. TradeStub.down makes the referee request fail until it is set back to false.
 */
package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.config.APPConfig;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.GatewayStub;
import stubs.Market;
import stubs.TradeStub;

public class ProfileTest extends AppTest {

    /** Logs in as 13800000001 and waits for the 我 tab's profile (name, capital, holdings). */
    static MainActivity loggedIn() {
        MainActivity main = start();
        logIn(main, "13800000001", "123456");
        // Waits until the capital and holdings count have left their "--" placeholders, which
        // means the data has arrived.
        await("profile", () -> "张三".equals(text(main, R.id.member_name)) && !"--".equals(text(main, R.id.total_capital))
                && !"--".equals(text(main, R.id.invest_number)));
        return main;
    }

    /** The 我 tab's avatar (the news tab's banners use the same id). */
    static SimpleDraweeView header(MainActivity main) {
        return main.findViewById(R.id.view4).findViewById(R.id.header_sdv);
    }

    static String avatar(MainActivity main) {
        // With no controller this gives "null", so the contains checks below fail when no picture
        // was set.
        return String.valueOf(header(main).getController());
    }

    @Test
    public void profileSummaryAfterLogin() {
        MainActivity main = loggedIn();
        // Expected total capital is the stub's funds plus 600 and 120 units at current market
        // prices.
        double value = 600 * Market.get().price("100001") + 120 * Market.get().price("200001");
        double shown = Double.parseDouble(text(main, R.id.total_capital).replace(",", ""));
        // The tolerance is 2% of the holdings value because pushes move prices, so holdings worth
        // 10000 allow 200 either way.
        assertEquals(TradeStub.funds("13800000001") + value, shown, value * 0.02);
        // The account holds two commodities.
        assertEquals("2", text(main, R.id.invest_number));
        assertTrue(avatar(main), avatar(main).contains("http://mb4.quotehost.example/tvmb/pic/13800000001.jpg"));
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.exit_button).getVisibility());
    }

    @Test
    public void profileWithoutAvatarKeepsTheDefaultPicture() {
        MainActivity main = start();
        logIn(main, "13800000002", "abc123");
        await("profile", () -> "李四".equals(text(main, R.id.member_name)));
        // The second account has no picture on the server, so the per-user picture path must not
        // appear.
        assertFalse(avatar(main), avatar(main).contains("/tvmb/pic/"));
    }

    @Test
    public void editNickname() {
        MainActivity main = loggedIn();
        EditText name = main.findViewById(R.id.member_name);
        name.setText("张小三");
        // The done action on the keyboard saves the name; the test then checks the saved value on
        // the gateway stub.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await("saved", () -> "修改成功".equals(getTextOfLatestToast()));
        assertEquals("张小三", GatewayStub.profile("13800000001").get("client_name"));
    }

    /** Taps the avatar, picks an item of the pick dialog and returns the request the app started. */
    static Intent choose(MainActivity main, int item) {
        click(header(main));
        // The pick dialog is the support-library AlertDialog; item 0 asks for the camera and item
        // 1 for the gallery.
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, item, item);
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Test
    public void changeAvatar() {
        MainActivity main = loggedIn();
        Intent camera = choose(main, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result with no data still leads straight to a crop request.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("com.android.camera.action.CROP", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        Intent pick = choose(main, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picture from the stub data directory stands in for the gallery choice.
        Uri picture = Uri.fromFile(new File("stubs/data/img/p100001_1.png").getAbsoluteFile());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Accepting the crop uploads the picture; success leaves a picture on the gateway stub and
        // points the avatar at head_photo.jpg.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        await("upload", () -> "头像上传成功".equals(getTextOfLatestToast()));
        assertNotNull(GatewayStub.picture("13800000001"));
        assertTrue(avatar(main), avatar(main).contains("head_photo.jpg"));
    }

    /** The reply comes after the dialog was closed: the id the server took is still kept here. */
    @Test
    public void refereeReplyAfterTheDialogClosed() {
        MainActivity main = loggedIn();
        click(main.findViewById(R.id.agent_layout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.referee_et)).setText("13800000002");
        dialog.findViewById(R.id.sure_tv).performClick();
        // Cancel is clicked before the reply is awaited, so the reply is handled with the dialog
        // already closed.
        click(dialog.findViewById(R.id.cancel_tv));
        await("set", () -> "设置成功".equals(getTextOfLatestToast()));
        assertEquals("13800000002", APPConfig.getRefereeId(main));
    }

    @Test
    public void setRefereeThenLocked() {
        MainActivity main = loggedIn();
        click(main.findViewById(R.id.agent_layout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Makes the referee request fail, which should produce the failure toast.
        TradeStub.down = true;
        click(dialog.findViewById(R.id.sure_tv));
        await("failure", () -> "设置失败".equals(getTextOfLatestToast()));
        TradeStub.down = false;
        // Sending an empty field shows the server's own message as a toast.
        click(dialog.findViewById(R.id.sure_tv));
        await("server message", () -> "请输入推荐人".equals(getTextOfLatestToast()));
        ((EditText) dialog.findViewById(R.id.referee_et)).setText("13800000002");
        click(dialog.findViewById(R.id.sure_tv));
        await("set", () -> "设置成功".equals(getTextOfLatestToast()));
        // Success closes the dialog and stores the referee both on the trade stub and locally.
        assertFalse(dialog.isShowing());
        assertEquals("13800000002", TradeStub.referee("13800000001"));
        assertEquals("13800000002", APPConfig.getRefereeId(main));
        click(main.findViewById(R.id.agent_layout));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = again.findViewById(R.id.referee_et);
        // Reopening shows the saved referee in a field that can no longer be focused, and
        // confirming just closes the dialog.
        assertEquals("13800000002", field.getText().toString());
        assertFalse(field.isFocusable());
        click(again.findViewById(R.id.sure_tv));
        assertFalse(again.isShowing());
    }
}
