package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.view.View;
import android.widget.TextView;

import com.brilaria.timevalue.activity.LoginActivity;
import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.master.Commodity;

import org.junit.Test;

public class LoginTest extends AppTest {

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void logInFromTheWoTab() {
        MainActivity main = start();
        click(main.findViewById(R.id.tv_wo));
        click(main.findViewById(R.id.member_name));
        LoginActivity login = next(LoginActivity.class);
        click(login.findViewById(R.id.login_button));
        assertEquals("请输入手机号/用户名", getTextOfLatestToast());
        type(login, R.id.et_account, "13800000001");
        click(login.findViewById(R.id.login_button));
        assertEquals("请输入登录密码", getTextOfLatestToast());
        type(login, R.id.et_password, "wrong");
        click(login.findViewById(R.id.login_button));
        await("server message", () -> "用户名或密码错误".equals(getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.et_password, "123456");
        click(login.findViewById(R.id.login_button));
        await("login", login::isFinishing);
        Commodity c = CommodityManager.getInstance().findCommodity("200001");
        await("profile and statuses", () -> "张三".equals(text(main, R.id.member_name)) && c.getSpreadUp() > 0);
        assertEquals(stubs.Market.get().yesterdayClose("200001"), c.getPrevClear(), 1e-9);
        assertEquals(1, c.getTradeStatus());
        assertEquals(View.GONE, main.findViewById(R.id.login_frame).getVisibility());
        assertTrue(UserInfoManager.getInstance().isUserLogin());
    }
}
