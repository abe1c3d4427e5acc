/*
 * Subscribes to new issues from the quote tab's 申购 list and withdraws them, both on the
 * subscription page and in the apply records. Each test checks the trade stub's apply records and
 * available funds. TradeStub.failing and TradeStub.down make a withdrawal fail, so each test sees
 * the failure toast before a withdrawal that goes through.
 */
package com.brilaria.timevalue.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.activity.ApplyRecordActivity;
import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.activity.SCommodityActivity;
import com.brilaria.timevalue.fragment.QueryRecordFragment;
import com.brilaria.timevalue.fragment.SCommodityBuyFragment;
import com.brilaria.timevalue.fragment.SCommodityOutlineListFragment;
import com.brilaria.timevalue.util.TradeAPIUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import stubs.TradeStub;

public class SubscriptionTest extends TradeScreens {

    /** 行情 › 申购, then a product's row: its subscription page. */
    static View product(String name) {
        MainActivity main = start();
        logIn(main, USER, "123456");
        click(main.findViewById(R.id.tv_hangqing));
        tap(main.findViewById(R.id.view2).findViewById(R.id.indicator1), "申购");
        tap(view(main, SCommodityOutlineListFragment.class), name);
        return view(next(SCommodityActivity.class), SCommodityBuyFragment.class);
    }

    /**
     * Status of the seed account's first apply record.
     */
    static int status() {
        return ((Number) TradeStub.applies(USER).get(0).get("Status")).intValue();
    }

    @Test
    public void subscribeAndWithdraw() {
        View buy = product("王五");
        assertEquals("300001", text(buy, R.id.instrument_name));
        // The page fills in the code and the issue price.
        assertEquals("10.00", text(buy, R.id.price));
        order(buy, "10.00", "60", R.id.buy_button);
        confirm("是否确定申购？");
        toast("提交请求成功");
        // 60 at 10.00 shows as 600.00 in the row, and available funds drop to 99400.
        await("apply row", () -> shows(buy, "已委托") && shows(buy, "600.00"));
        assertEquals(99400, TradeStub.realFund(USER), 0.005);

        // Makes the stub's withdraw call fail, so this attempt ends with the failure toast.
        TradeStub.failing("ipo_order_wd");
        tap(buy.findViewById(R.id.position_list), "已委托");
        confirm("是否撤销申购？");
        toast("撤销失败");
        TradeStub.failing(null);
        tap(buy.findViewById(R.id.position_list), "已委托");
        confirm("是否撤销申购？");
        toast("撤销成功");
        assertFalse(shows(buy, "已委托"));
        // The withdrawn apply has status 5, and its 600 is available again.
        assertEquals(5, status());
        assertEquals(100000, TradeStub.realFund(USER), 0.005);
    }

    @Test
    public void subscriptionChecks() {
        View buy = product("赵六");
        assertToast("请输入价格", () -> order(buy, "", "60", R.id.buy_button));
        // A negative price fails the format check.
        assertToast("您输入的价格有误", () -> order(buy, "-1", "60", R.id.buy_button));
        assertToast("请输入数量", () -> order(buy, "25.00", "", R.id.buy_button));
        assertToast("您输入的数量有误", () -> order(buy, "25.00", "0", R.id.buy_button));
        ((EditText) buy.findViewById(R.id.volumn)).setText("150");
        click(buy.findViewById(R.id.decrease_volumn));
        // The decrease button takes 150 down to 120.
        assertEquals("120", text(buy, R.id.volumn));
        order(buy, "26.00", "60", R.id.buy_button);
        confirm("是否确定申购？");
        // The issue price is 25.00, so 26.00 passes the page and is refused after the confirm.
        confirm("申购价格须为发行价");
        order(buy, "25.00", "6060", R.id.buy_button);
        confirm("是否确定申购？");
        confirm("申购数量超过剩余数量");
        // Neither rejected apply was stored.
        assertEquals(0, TradeStub.applies(USER).size());
    }

    @Test
    public void recordsWithWithdraw() {
        MainActivity main = tradeTab();
        // Setup: an apply for 300001 that is then withdrawn, and one for 300002 at 25 × 60 =
        // 1500.00 that stays pending.
        send((session, reply) -> TradeAPIUtil.ipoOrder(USER, session, "00300001", 10f, 60, reply));
        send((session, reply) -> TradeAPIUtil.ipoOrderWd(USER, session, (String) TradeStub.applies(USER).get(0).get("OrderNO"), reply));
        send((session, reply) -> TradeAPIUtil.ipoOrder(USER, session, "00300002", 25f, 60, reply));
        click(page(main, "查询", QueryRecordFragment.class).findViewById(R.id.apply_record_tv));
        View records = next(ApplyRecordActivity.class).findViewById(R.id.apply_record_rcv);
        await("record", () -> shows(records, "300002") && shows(records, "赵六") && shows(records, "1500.00") && shows(records, "已委托"));
        // While the stub is down, this withdrawal fails.
        TradeStub.down = true;
        tap(records, "已委托");
        confirm("是否撤销申购？");
        toast("撤销失败");
        TradeStub.down = false;
        tap(records, "已委托");
        confirm("是否撤销申购？");
        toast("撤销成功");
        await("row removed", () -> !shows(records, "300002"));
        // Index 1 is the apply for 300002.
        assertEquals(5, ((Number) TradeStub.applies(USER).get(1).get("Status")).intValue());
        // The withdrawn order's row, in the holder the removed one had, takes no tap.
        tap(records, "全部撤单");
        // The latest dialog is still the one already answered, now closed, so no new dialog was
        // opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
