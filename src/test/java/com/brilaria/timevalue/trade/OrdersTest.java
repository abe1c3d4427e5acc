/*
 * Drives the trade tab's pending-order, holdings and deal-query pages and compares what they show
 * with the trade stub's records. Orders that serve only as setup go straight through TradeAPIUtil
 * with send and skip the buy page, so the pages must load them from the server on their own. Date
 * ranges are picked through the real date-picker dialog. A dropped session or a logged-out user
 * must end in the page's own alert or its login prompt.
 */
package com.brilaria.timevalue.trade;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TabHost;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.Screens;
import com.brilaria.timevalue.activity.AssetManagerActivity;
import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.activity.QueryRecordActivity;
import com.brilaria.timevalue.fragment.QueryRecordFragment;
import com.brilaria.timevalue.fragment.TransactBuyFragment;
import com.brilaria.timevalue.fragment.TransactCancelFragment;
import com.brilaria.timevalue.fragment.TransactDealedFragment;
import com.brilaria.timevalue.fragment.TransactPositionFragment;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.util.TradeAPIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import stubs.TradeStub;

public class OrdersTest extends TradeScreens {

    @Test
    public void cancelAPendingOrder() {
        MainActivity main = tradeTab();
        // The cancel page is opened first so that its view exists and reloads after the buy.
        View orders = page(main, "撤单", TransactCancelFragment.class);
        View buy = page(main, "购买", TransactBuyFragment.class);
        pick(main, buy, "100002", "陈墨白");
        // Bought at the lower limit, the order stays pending as 已委托 on the cancel page.
        order(buy, limit(buy, R.id.lower_limit), "60", R.id.buy_button);
        confirm("是否确定买入？");
        toast("购买成功");

        page(main, "撤单", TransactCancelFragment.class);
        tap(orders, "已委托");
        confirm("确认撤单吗？");
        toast("撤销委托成功");
        await("list reloaded", () -> shows(orders, "全部撤单"));
        // The stub stores state 5 for the cancelled order.
        assertEquals(5, TradeStub.orders(USER).get(0).get("State"));
        // The money set aside for the order is released, leaving the full 100000 available.
        assertEquals(100000, TradeStub.realFund(USER), 0.005);
        // A cancelled row cannot be cancelled again.
        assertToast("无法撤单", () -> tap(orders, "全部撤单"));
    }

    /** The server lost the session: a pull then shows the generic alert and empties the list. */
    @Test
    public void pullToRefreshAfterTheSessionWasDropped() {
        MainActivity main = tradeTab();
        Commodity c = CommodityManager.getInstance().findCommodity("100002");
        // The upper limit arrives with the quotes, so the buy waits until it is known.
        await("limit prices", () -> c.getSpreadUp() > 0);
        send((session, reply) -> TradeAPIUtil.trade(USER, session, TradeAPIUtil.TRADE_FLAG_BUY, "00100002", (float) c.getSpreadUp(), 60, reply));
        View orders = page(main, "撤单", TransactCancelFragment.class);
        await("first load", () -> shows(orders, "100002"));
        // From here on, requests made with the old session fail on the server.
        TradeStub.dropSessions();
        PullToRefreshListView list = orders.findViewById(R.id.undealed_detail);
        Screens.wait(1);
        // After a one-second wait, drags 300 down from near the top of the list to start the pull.
        Screens.drag(list, list.getWidth() / 2f, 10, 300);
        confirm("获取委托一览错误");
        assertEquals(false, shows(orders, "100002"));
    }

    @Test
    public void holdingsFromTheAssetScreen() {
        MainActivity main = start();
        logIn(main, USER, "123456");
        click(main.findViewById(R.id.asset_layout));
        // The asset screen's holdings entry returns to the main screen, on the trade tab's
        // holdings page.
        click(next(AssetManagerActivity.class).findViewById(R.id.hold_layout));
        View holdings = view(main, TransactPositionFragment.class);
        assertEquals(R.id.view3, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentView().getId());
        await("holdings", () -> shows(holdings, "100001") && shows(holdings, "200001"));
        // The code's text view sits two levels below its row.
        View row = (View) find(holdings, "100001").getParent().getParent();
        assertEquals("林晓风", text(row, R.id.instrument_name));
        assertEquals("600", text(row, R.id.position_volumn));
        assertEquals("600", text(row, R.id.position_available));
        double value = Double.parseDouble(text(row, R.id.current_amount)), pl = Double.parseDouble(text(row, R.id.profit_value));
        // Profit is market value minus the cost of 600 at 10.00; for example, a value of 6300.00
        // gives 300.00, with 0.011 allowed for rounding in the two shown values.
        assertEquals(value - 600 * 10.00, pl, 0.011);
        // As a percent of the 6000 cost, 300.00 gives "5.00%".
        assertEquals(String.format("%.2f%%", pl / 6000 * 100), text(row, R.id.profit_percentage));
    }

    static void pickDate(View screen, int field, LocalDate date) {
        click(screen.findViewById(field));
        await("date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Date-picker months count from 0, so March (3) is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void todaysAndHistoricalDeals() {
        MainActivity main = tradeTab();
        Commodity c = CommodityManager.getInstance().findCommodity("100002");
        await("limit prices", () -> c.getSpreadUp() > 0);
        float up = (float) c.getSpreadUp();
        // The deal is already recorded when send returns, because the lookup just below reads it
        // at once.
        send((session, reply) -> TradeAPIUtil.trade(USER, session, TradeAPIUtil.TRADE_FLAG_BUY, "00100002", up, 60, reply));
        // The deal lists show the price with two decimals.
        String price = String.format("%.2f", ((Number) TradeStub.deals(USER).get(0).get("TradePrice")).doubleValue());
        View query = page(main, "查询", QueryRecordFragment.class);

        click(query.findViewById(R.id.current_deal_tv));
        QueryRecordActivity today = next(QueryRecordActivity.class);
        View deals = view(today, TransactDealedFragment.class);
        await("today's deal", () -> shows(deals, "100002") && shows(deals, price) && shows(deals, "买入") && shows(deals, "60"));
        // Today's deals hide the date-range bar.
        assertEquals(View.GONE, deals.findViewById(R.id.date_layout).getVisibility());
        today.finish();

        click(query.findViewById(R.id.history_deal_tv));
        QueryRecordActivity history = next(QueryRecordActivity.class);
        View range = view(history, TransactDealedFragment.class);
        await("deal in today's range", () -> shows(range, "100002") && shows(range, price));
        // The history page starts with today as its range, shown as yyyyMMdd.
        assertEquals(View.VISIBLE, find(range, LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)).getVisibility());
        LocalDate yesterday = LocalDate.now().minusDays(1);
        pickDate(range, R.id.begin_tv, yesterday);
        pickDate(range, R.id.end_tv, yesterday);
        assertEquals("结束日期：" + yesterday.toString().replace("-", ""), text(range, R.id.end_tv));
        click(range.findViewById(R.id.search_iv));
        // A range of yesterday only has no deals, and the list is emptied.
        toast("暂无数据");
        assertEquals(false, shows(range, "100002"));
        // Moving the end date to today brings the deal back.
        pickDate(range, R.id.end_tv, LocalDate.now());
        click(range.findViewById(R.id.search_iv));
        await("deal in the picked range", () -> shows(range, "100002"));
    }

    @Test
    public void loggedOutTradeTabOffersLogin() {
        MainActivity main = start();
        // While logged out, the trade tab shows the login frame.
        click(main.findViewById(R.id.tv_maimai));
        View frame = main.findViewById(R.id.view3).findViewById(R.id.login_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        click(frame.findViewById(R.id.login_button));
        // Its login button switches to the tab at view4, and logging in there hides the frame.
        assertEquals(R.id.view4, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentView().getId());
        logIn(main, USER, "123456");
        assertEquals(View.GONE, frame.getVisibility());
    }
}
