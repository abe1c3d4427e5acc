/*
 * Exercises login and logout on the 我 tab through the UI. It covers field checks and server errors
 * on LoginActivity, a login that fills in the profile and commodity statuses, automatic login from
 * a saved account, and logout back to placeholders. requests counts trade requests sent through
 * HttpUtil's client, so the logout test can show that a pause and resume sends none.
 */
package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brilaria.timevalue.activity.LoginActivity;
import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.api.model.UserInfo;
import com.brilaria.timevalue.config.APPConfig;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.util.HttpUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTest {

    @Test
    public void logInFromTheWoTab() {
        MainActivity main = start();
        click(main.findViewById(R.id.tv_wo));
        click(main.findViewById(R.id.member_name));
        LoginActivity login = next(LoginActivity.class);
        click(login.findViewById(R.id.login_button));
        // The empty fields are checked locally, account before password, so their toasts show
        // without waiting.
        assertEquals("请输入手机号/用户名", getTextOfLatestToast());
        type(login, R.id.et_account, "13800000001");
        click(login.findViewById(R.id.login_button));
        assertEquals("请输入登录密码", getTextOfLatestToast());
        type(login, R.id.et_password, "wrong");
        click(login.findViewById(R.id.login_button));
        // A wrong password gets the server's own message and keeps the login screen open.
        await("server message", () -> "用户名或密码错误".equals(getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        stubs.TradeStub.down = true;
        click(login.findViewById(R.id.login_button));
        // With TradeStub down the request fails instead. The screen shows a generic error and
        // hides its waiting layer.
        await("failure", () -> "登录错误".equals(getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.ready_wait_layout).getVisibility());
        stubs.TradeStub.down = false;
        type(login, R.id.et_password, "123456");
        click(login.findViewById(R.id.login_button));
        await("login", login::isFinishing);
        // The commodity's spread and status fill in after login, so the wait covers both the
        // profile name and a positive spread.
        Commodity c = CommodityManager.getInstance().findCommodity("200001");
        await("profile and statuses", () -> "张三".equals(text(main, R.id.member_name)) && c.getSpreadUp() > 0);
        // The previous clear price must equal the market's yesterday close for the same code.
        assertEquals(stubs.Market.get().yesterdayClose("200001"), c.getPrevClear(), 1e-9);
        assertEquals(1, c.getTradeStatus());
        assertEquals(View.GONE, main.findViewById(R.id.login_frame).getVisibility());
        assertTrue(UserInfoManager.getInstance().isUserLogin());
    }

    @Test
    public void logsInAgainWithTheSavedAccount() {
        UserInfo saved = new UserInfo();
        saved.user_id = "13800000002";
        saved.trade_password = "abc123";
        // An account saved before start makes the app log in on its own with the stored id and
        // password.
        APPConfig.saveAccount(RuntimeEnvironment.getApplication(), saved);
        MainActivity main = start();
        await("auto-login", () -> "李四".equals(text(main, R.id.member_name)));
        assertEquals("13800000002", UserInfoManager.getInstance().getUserLoginInfo().getUserID());
        assertEquals(View.GONE, main.findViewById(R.id.login_frame).getVisibility());
    }

    /** Trade API requests the app has sent so far (they all go through HttpUtil's client). */
    static long requests() throws Exception {
        Field f = HttpUtil.class.getDeclaredField("client");
        f.setAccessible(true);
        // getTaskCount counts every task ever submitted to the pool, so it only grows, and any
        // difference means new requests.
        return ((ThreadPoolExecutor) ((AsyncHttpClient) f.get(null)).getThreadPool()).getTaskCount();
    }

    @Test
    public void logOutFromTheWoTab() throws Exception {
        MainActivity main = start();
        logIn(main, "13800000001", "123456");
        // The wait for the capital figure to leave -- makes sure the logged-in figures arrived
        // before logout.
        await("profile", () -> "张三".equals(text(main, R.id.member_name)) && !"--".equals(text(main, R.id.total_capital)));
        click(main.findViewById(R.id.exit_button));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        await("logout", () -> "未登录".equals(text(main, R.id.member_name)));
        assertEquals("已经退出登录", getTextOfLatestToast());
        assertEquals("--", text(main, R.id.total_capital));
        assertEquals("--", text(main, R.id.invest_number));
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_frame).getVisibility());
        assertFalse(UserInfoManager.getInstance().isUserLogin());
        // The saved account carries the isLogOut mark. The pause and resume below then send no
        // request, and the name stays 未登录.
        assertTrue(APPConfig.getAccount(main).isLogOut);
        long sent = requests();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(main);
        host.callActivityOnResume(main);
        assertEquals(sent, requests());
        assertEquals("未登录", text(main, R.id.member_name));
    }
}
