/*
 * Checks the asset screen reached after login: its figures, where each button leads, a recharge
 * the order server refuses, and both payment ways placing unpaid orders. One test instead adds
 * MyAssetSubview to MainActivity by hand to check its recharge and logout buttons. Results come
 * from texts, started intents, toasts, alerts and GatewayStub and TradeStub records.
 */
package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaria.timevalue.activity.AssetManagerActivity;
import com.brilaria.timevalue.activity.AssetRechargeActivity;
import com.brilaria.timevalue.activity.ForgetPasswordActivity;
import com.brilaria.timevalue.activity.LoginActivity;
import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.activity.PayWebActivity;
import com.brilaria.timevalue.activity.TradeActivity;
import com.brilaria.timevalue.activity.TradeRecordActivity;
import com.brilaria.timevalue.activity.UnCardManagerActivity;
import com.brilaria.timevalue.activity.WithDrawCashActivity;
import com.brilaria.timevalue.config.APPConfig;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.view.mainsubview.MyAssetSubview;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.GatewayStub;
import stubs.TradeStub;

public class AssetTest extends AccountScreens {

    @Test
    public void summaryShowsTheFirmInfoAndItsButtonsOpenTheirScreens() {
        AssetManagerActivity asset = assets(USER, "123456");
        // The seeded user holds 100,000.00 free and nothing frozen.
        assertEquals("100,000.00", text(asset, R.id.available_balance));
        assertEquals("0.00", text(asset, R.id.frozen_fund));
        double value = Double.parseDouble(text(asset, R.id.hold_values).replace(",", ""));
        assertTrue(value > 0);
        // The total is free funds plus the holdings value, with thousands separators. For example,
        // holdings of 2,345.60 give 102,345.60.
        assertEquals(String.format("%,.2f", 100000 + value), text(asset, R.id.asset_tv));
        // The two arrays pair by index. opened consumes each started intent, so every check sees
        // only its own button's screen.
        int[] ids = {R.id.recharge_layout, R.id.un_card_manager, R.id.password_manager, R.id.withdraw_cash, R.id.record_layout};
        Class<?>[] screens = {TradeActivity.class, UnCardManagerActivity.class, ForgetPasswordActivity.class, WithDrawCashActivity.class, TradeRecordActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(asset.findViewById(ids[i]));
            assertEquals(screens[i].getName(), opened());
        }
        // The holdings row opens no screen. It finishes the asset screen and switches MainActivity
        // to the fourth tab, pager index 3.
        click(asset.findViewById(R.id.hold_layout));
        assertTrue(asset.isFinishing());
        assertEquals(R.id.view3, ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentView().getId());
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    /** The order server refuses an empty amount with its message, and the screen then drops the referee. */
    @Test
    public void emptyAmountIsRefusedByTheOrderServer() {
        AssetManagerActivity asset = assets("13800000002", "abc123");
        // The referee id must be stored before the refusal, since the test later checks that the
        // refusal cleared it.
        await("referee", () -> "13800000001".equals(APPConfig.getRefereeId(main)));
        click(asset.findViewById(R.id.recharge_layout));
        TradeActivity trade = next(TradeActivity.class);
        assertEquals("13800000002", text(trade, R.id.tvAccount));
        assertEquals("", text(trade, R.id.tvFee));
        assertEquals("请选择充值金额", toast(() -> click(trade.findViewById(R.id.tvPay))));
        // The refusal clears the referee, records no pay order, keeps the screen open and starts
        // nothing.
        assertEquals("", APPConfig.getRefereeId(trade));
        assertTrue(GatewayStub.payOrders("13800000002").isEmpty());
        assertFalse(trade.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void myAssetSubviewCreatedDirectlyOpensTheOlderRechargeScreenAndLogsOff() {
        main = start();
        // The subview is built directly: a logged-out tap opens LoginActivity, and a logged-in tap
        // opens AssetRechargeActivity.
        MyAssetSubview subview = new MyAssetSubview(main);
        main.addContentView(subview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        click(subview.findViewById(R.id.recharge_layout));
        assertEquals(LoginActivity.class.getName(), opened());
        logIn(main, USER, "123456");
        click(subview.findViewById(R.id.recharge_layout));
        assertEquals("充值", text(next(AssetRechargeActivity.class), R.id.title_text));
        click(subview.findViewById(R.id.exit_button));
        // After confirming, the logout result shows in a second alert, and the exit button becomes
        // invisible.
        confirm("退出用户登录吗？");
        await("logoff", () -> !UserInfoManager.getInstance().isUserLogin());
        assertEquals("已经退出登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.INVISIBLE, subview.findViewById(R.id.exit_button).getVisibility());
    }

    /** Each way places an unpaid order: Alipay's PayTask ends unpaid, IAppPay opens the web gateway on the order string; funds stay. */
    @Test
    public void placedOrderGoesToPayTaskOrTheWebGateway() {
        // The funds are read first so the end can show that neither unpaid order moved money.
        double funds = TradeStub.funds(USER);
        click(assets(USER, "123456").findViewById(R.id.recharge_layout));
        TradeActivity trade = next(TradeActivity.class);
        // The third amount row is 100, as the fee label then shows.
        click(((RecyclerView) trade.findViewById(R.id.recylerview)).getChildAt(2).findViewById(R.id.amount_tv));
        assertEquals("100", text(trade, R.id.tvFee));
        // The first tap pays the alipay way; PayTask ends unpaid, hence the failure toast.
        assertEquals("支付失败", toast(() -> click(trade.findViewById(R.id.tvPay))));
        // iBPay_tv switches the way. The next tap records an iapppay order and opens
        // PayWebActivity on an address built from its order number and the amount.
        click(trade.findViewById(R.id.iBPay_tv));
        click(trade.findViewById(R.id.tvPay));
        await("web pay", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        List<Map<String, Object>> orders = GatewayStub.payOrders(USER);
        assertEquals(2, orders.size());
        assertEquals(Arrays.asList("alipay", "iapppay"), Arrays.asList(orders.get(0).get("way"), orders.get(1).get("way")));
        assertEquals("https://web.iapppay.com/pay/gateway?orderno=" + orders.get(1).get("orderno") + "&cashnum=100",
                loaded(next(PayWebActivity.class)));
        assertEquals(funds, TradeStub.funds(USER), 0);
    }
}
