/*
 * Robolectric tests of the settings screen opened from the 我 tab: rule pages, the password menu,
 * and the version check and APK update driven by GatewayStub. settings opens the screen and checks
 * its title. The update tests offer a file through the stub before start, then follow the offer
 * dialog, the progress dialog and the external storage directory.
 */
package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.webkit.WebView;

import com.brilaria.timevalue.activity.CommonURLActivity;
import com.brilaria.timevalue.activity.ForgetPasswordActivity;
import com.brilaria.timevalue.activity.LoginActivity;
import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.activity.PasswordManagerActivity;
import com.brilaria.timevalue.activity.RuleActivity;
import com.brilaria.timevalue.activity.SettingActivity;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.GatewayStub;
import stubs.TradeStub;

public class SettingsTest extends AppTest {

    static String title(Activity a) {
        return text(a, R.id.title_text);
    }

    static SettingActivity settings(MainActivity main) {
        click(main.findViewById(R.id.tv_wo));
        click(main.findViewById(R.id.setup_layout));
        SettingActivity settings = next(SettingActivity.class);
        assertEquals("秒宝", title(settings));
        return settings;
    }

    @Test
    public void rulesAndPasswordMenu() {
        SettingActivity settings = settings(start());
        click(settings.findViewById(R.id.rule_tv));
        RuleActivity rules = next(RuleActivity.class);
        assertEquals("秒宝买卖规则", title(rules));
        // rows and pages are parallel arrays: row i must load the web page named pages[i] with
        // ".html" added.
        int[] rows = {R.id.trade_rule_tv, R.id.appoint_rule_tv, R.id.use_rule_tv, R.id.about_app_tv};
        String[] pages = {"maimai", "appointmentRule", "userAgreement", "about"};
        for (int i = 0; i < rows.length; i++) {
            click(rules.findViewById(rows[i]));
            WebView web = next(CommonURLActivity.class).findViewById(R.id.common_url_web_view);
            assertEquals("http://www.tradeapp.example/mbzx/" + pages[i] + ".html", shadowOf(web).getLastLoadedUrl());
        }
        click(settings.findViewById(R.id.password_manager_tv));
        PasswordManagerActivity menu = next(PasswordManagerActivity.class);
        assertEquals("密码管理", title(menu));
        // While logged out, the trade-password entry opens the login screen first; after log-in,
        // each menu entry opens the reset screen with its own title.
        click(menu.findViewById(R.id.trade_password_tv));
        RegisterPasswordTest.logInAs(next(LoginActivity.class), "13800000001", "123456");
        click(menu.findViewById(R.id.fund_password_tv));
        assertEquals("资金密码重置", title(next(ForgetPasswordActivity.class)));
        click(menu.findViewById(R.id.trade_password_tv));
        ForgetPasswordActivity reset = next(ForgetPasswordActivity.class);
        RegisterPasswordTest.reset(reset, "登录密码重置", "13800000001", RegisterPasswordTest.sms(reset, "13800000001"), "135790");
        assertEquals("135790", TradeStub.password("13800000001"));
    }

    @Test
    public void noNewerVersion() {
        SettingActivity settings = settings(start());
        click(settings.findViewById(R.id.update_tv));
        await("reply", () -> "当前已是最新版本".equals(getTextOfLatestToast()));
        // With no newer version there is only a toast, and no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The download runs with its progress; the APK is installed only if its signature matches the app's, else deleted. */
    @Test
    public void updateOfferedAtStart() throws Exception {
        File apk = File.createTempFile("tvmb", ".apk");
        apk.deleteOnExit();
        // The file is 5 × 1024 bytes; the progress dialog's max and progress are both expected to
        // read 5.
        Files.write(apk.toPath(), new byte[5 * 1024]);
        GatewayStub.offerApp(2, apk);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // The watch service records deletions in external storage, so the test can see the
        // downloaded APK being removed; zero bytes are not a valid APK, so it is not installed.
        WatchService watch = FileSystems.getDefault().newWatchService();
        dir.toPath().register(watch, StandardWatchEventKinds.ENTRY_DELETE);
        start();
        await("offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现最新版本，是否升级？", shadowOf(offer).getMessage());
        click(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        await("download", () -> !progress.isShowing());
        assertEquals(5, progress.getMax());
        assertEquals(5, progress.getProgress());
        List<Object> deleted = new ArrayList<>();
        // Reads the watch key until a delete event names 秒宝.apk; key.reset re-arms the key for
        // later events.
        await("APK written, checked and deleted", () -> {
            WatchKey key = watch.poll();
            if (key != null) {
                key.pollEvents().forEach(e -> deleted.add(e.context().toString()));
                key.reset();
            }
            return deleted.contains("秒宝.apk");
        });
        assertFalse(new File(dir, "秒宝.apk").exists());
        // No activity was started, so no install was attempted.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The server answers the download with an error status: the progress closes and the failure shows. */
    @Test
    public void updateDownloadFails() throws Exception {
        File apk = File.createTempFile("tvmb", ".apk");
        Files.write(apk.toPath(), new byte[1024]);
        GatewayStub.offerApp(2, apk);
        start();
        await("offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The file the stub serves is removed once the offer shows, so the download that follows
        // fails.
        apk.delete();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        await("failure", () -> "下载失败".equals(getTextOfLatestToast()));
        // The progress dialog must close along with the failure toast.
        assertFalse(progress.isShowing());
    }
}
