/*
 * Robolectric tests of registering, resetting and changing passwords against GatewayStub and
 * TradeStub. The helpers open the login screen from the 我 tab, fill the four fields that the
 * register and reset screens share, request an SMS code and read it back from the stub, and run
 * the field checks in order. Each test then checks the password stored in TradeStub and, where it
 * can, logs in with it. The LoginActivity opened first stays under the screens started from it, so
 * logInAs can still use it after they finish.
 */
package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.brilaria.timevalue.activity.AssetManagerActivity;
import com.brilaria.timevalue.activity.ForgetPasswordActivity;
import com.brilaria.timevalue.activity.LoginActivity;
import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.activity.PasswordActivity;
import com.brilaria.timevalue.activity.RegistActivity;
import com.brilaria.timevalue.activity.SetPasswordActivity;
import com.brilaria.timevalue.manager.UserInfoManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.GatewayStub;
import stubs.TradeStub;

public class RegisterPasswordTest extends AppTest {

    /**
     * next(LoginActivity.class) gives the screen that the member-name click starts.
     */
    static LoginActivity loginScreen(MainActivity main) {
        click(main.findViewById(R.id.tv_wo));
        click(main.findViewById(R.id.member_name));
        return next(LoginActivity.class);
    }

    /** Types the four fields, taps the button and returns the toast (without the leading space some screens put in). */
    static String submit(Activity s, int button, String account, String code, String password, String again) {
        type(s, R.id.et_account, account);
        type(s, R.id.et_verify, code);
        type(s, R.id.et_password, password);
        type(s, R.id.et_repassword, again);
        click(s.findViewById(button));
        // String.valueOf turns a missing toast into "null", so trim does not throw.
        return String.valueOf(getTextOfLatestToast()).trim();
    }

    /** Asks the gateway for the SMS code; the countdown starts on the button. */
    static String sms(Activity s, String account) {
        TextView send = s.findViewById(R.id.send_sms);
        type(s, R.id.et_account, account);
        click(send);
        // The button shows the countdown suffix while counting, and it cannot be tapped until the
        // count ends.
        await("countdown", () -> send.getText().toString().endsWith("秒后重新获取"));
        assertFalse(send.isClickable());
        // The code the stub gateway last sent for this account is used to fill the verify field.
        return GatewayStub.lastSmsCode(account);
    }

    /** The field checks of the register and reset screens, in their order, with the code the gateway sent. */
    static void checks(Activity s, int button, String code) {
        // Each call fills one more field than the last, so each toast comes from the first check
        // still failing; code + "1" gives a wrong code of the right shape.
        assertEquals("账号不能为空", submit(s, button, "", "", "", ""));
        assertEquals("请输入验证码", submit(s, button, "13900000009", "", "", ""));
        assertEquals("验证码不一致", submit(s, button, "13900000009", code + "1", "", ""));
        assertEquals("请输入设置密码", submit(s, button, "13900000009", code, "", ""));
        assertEquals("请输入确认密码", submit(s, button, "13900000009", code, "pw1", ""));
        assertEquals("输入密码不一致", submit(s, button, "13900000009", code, "pw1", "pw2"));
    }

    static void logInAs(LoginActivity login, String account, String password) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login.findViewById(R.id.login_button));
        // Log-in is complete once the login screen finishes, and the stored user ID must then
        // equal the typed account.
        await("login", login::isFinishing);
        assertEquals(account, UserInfoManager.getInstance().getUserLoginInfo().getUserID());
    }

    @Test
    public void registerThenLogIn() {
        LoginActivity login = loginScreen(start());
        click(login.findViewById(R.id.user_regist));
        RegistActivity regist = next(RegistActivity.class);
        // With an empty account the tap only shows a toast.
        click(regist.findViewById(R.id.send_sms));
        assertEquals("账号不能为空", getTextOfLatestToast());
        String code = sms(regist, "13900000009");
        TextView send = regist.findViewById(R.id.send_sms);
        // Moving the main looper on by 60 seconds runs the countdown out, so the button text
        // resets and it can be tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
        checks(regist, R.id.register_button, code);
        // This submit passes every check, so the screen finishes with 注册成功 and the stub holds pw1.
        submit(regist, R.id.register_button, "13900000009", code, "pw1", "pw1");
        await("registered", regist::isFinishing);
        assertEquals("注册成功", getTextOfLatestToast());
        assertEquals("pw1", TradeStub.password("13900000009"));
        // login is the LoginActivity opened at the start, still under the register screen.
        logInAs(login, "13900000009", "pw1");
    }

    /** The gateway answers an error status: the SMS button can be tapped again. */
    @Test
    public void smsButtonComesBackWhenTheGatewayFails() {
        LoginActivity login = loginScreen(start());
        click(login.findViewById(R.id.user_regist));
        RegistActivity regist = next(RegistActivity.class);
        // The stub gateway answers with status 502; the button is disabled right after the tap and
        // enabled again once the error arrives.
        GatewayStub.failWith(502);
        TextView send = regist.findViewById(R.id.send_sms);
        type(regist, R.id.et_account, "13900000009");
        click(send);
        assertFalse(send.isClickable());
        await("SMS button back", send::isClickable);
    }

    /** Resets the password the flag names, as the code does: the reset screen's title, SMS code and 修改成功. */
    static void reset(ForgetPasswordActivity s, String title, String account, String code, String password) {
        // The same activity serves several resets, told apart only by the title, so the title is
        // checked before submitting.
        assertEquals(title, text(s, R.id.title_text));
        submit(s, R.id.sure_btn, account, code, password, password);
        await("reset", s::isFinishing);
        assertEquals("修改成功", getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordFromTheLoginScreen() {
        LoginActivity login = loginScreen(start());
        click(login.findViewById(R.id.forget_password));
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
        String code = sms(forget, "13800000002");
        checks(forget, R.id.sure_btn, code);
        reset(forget, "忘记密码", "13800000002", code, "new456");
        assertEquals("new456", TradeStub.password("13800000002"));
        logInAs(login, "13800000002", "new456");
    }

    @Test
    public void fundPasswordFromTheAssetScreen() {
        MainActivity main = start();
        logIn(main, "13800000001", "123456");
        click(main.findViewById(R.id.asset_layout));
        AssetManagerActivity assets = next(AssetManagerActivity.class);
        click(assets.findViewById(R.id.password_manager));
        ForgetPasswordActivity reset = next(ForgetPasswordActivity.class);
        // A fund-password reset changes only the fund password, and the login password stays
        // 123456.
        reset(reset, "资金密码重置", "13800000001", sms(reset, "13800000001"), "777777");
        assertEquals("777777", TradeStub.fundPassword("13800000001"));
        assertEquals("123456", TradeStub.password("13800000001"));
    }

    /** Nothing in the app starts these two; they run from their own intents. PasswordActivity sends the new password as the old one too. */
    @Test
    public void passwordScreensFromTheirIntents() {
        // The new password is also sent as the old one, so 654321 is rejected with 原密码错误 and the
        // screen stays open; 123456, the current password, passes, and the stored password stays
        // unchanged.
        PasswordActivity change = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        String code = sms(change, "13800000001");
        submit(change, R.id.sure_btn, "13800000001", code, "654321", "654321");
        await("reply", () -> "原密码错误".equals(getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        submit(change, R.id.sure_btn, "13800000001", code, "123456", "123456");
        await("reply", change::isFinishing);
        assertEquals("修改成功", getTextOfLatestToast());
        assertEquals("123456", TradeStub.password("13800000001"));
        // Here SetPasswordActivity only shows its title, and its top-left button finishes it.
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        assertEquals("设置密码", text(set, R.id.title_text));
        click(set.findViewById(R.id.left_top_button));
        assertTrue(set.isFinishing());
    }
}
