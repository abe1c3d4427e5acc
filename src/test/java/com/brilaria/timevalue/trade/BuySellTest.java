/*
 * Places buy and sell orders through the 买卖 tab's pages and then checks the trade stub's funds,
 * holdings and orders. fieldChecks runs the same page-level checks on both the buy and sell pages.
 * orderChecks also covers the rejections that come only from the server and appear as alerts after
 * the confirm. Prices come from a live market stub, so funds are compared against the stored fill
 * price, not the typed one.
 */
package com.brilaria.timevalue.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.fragment.TransactBuyFragment;
import com.brilaria.timevalue.fragment.TransactPositionFragment;
import com.brilaria.timevalue.fragment.TransactSellFragment;

import java.util.Map;

import org.junit.Test;
import stubs.Market;
import stubs.TradeStub;

public class BuySellTest extends TradeScreens {

    /**
     * The price the first recorded deal filled at, which can differ from the limit price typed in.
     */
    static double dealPrice() {
        Map<String, Object> deal = TradeStub.deals(USER).get(0);
        return ((Number) deal.get("TradePrice")).doubleValue();
    }

    @Test
    public void buyByCode() {
        MainActivity main = tradeTab();
        View buy = view(main, TransactBuyFragment.class);
        pick(main, buy, "100002", "陈墨白");
        // Each push asks for what the funds buy at its price until an answer fills the volume, so the
        // answer may be for a price a second or two older than the one shown.
        await("pushed price and volume", () -> !text(buy, R.id.volumn).isEmpty());
        double price = Double.parseDouble(text(buy, R.id.price));
        long volume = Long.parseLong(text(buy, R.id.volumn));
        // The volume is what 100000 in funds buys at the price, within 1% because the answer may
        // be for an older price: at 60.00, 1666 gives 99960 / 100000, about 0.9996.
        assertTrue(price + " " + volume, Math.abs(volume * price / 100000 - 1) < 0.01);
        // Waits until the price box holds the market stub's current price for this code.
        await("live price", () -> Double.parseDouble(text(buy, R.id.price)) == Market.get().price("100002"));
        // Lets answers that were already requested come back before the volume is typed, so none
        // of them overwrites it.
        long answers = System.currentTimeMillis() + 1000;
        await("answers in flight", () -> System.currentTimeMillis() > answers);
        ((EditText) buy.findViewById(R.id.volumn)).setText("120");
        // Two more pushes arrive within 2.5 seconds, and the typed 120 must survive them.
        long pushes = System.currentTimeMillis() + 2500;
        await("two more pushes", () -> System.currentTimeMillis() > pushes);
        assertEquals("120", text(buy, R.id.volumn));
        // The first bid level has been filled in from the quote, replacing the "——" placeholder.
        assertFalse(text(buy, R.id.buy_1_price).equals("——"));

        order(buy, limit(buy, R.id.upper_limit), "60", R.id.buy_button);
        confirm("是否确定买入？");
        toast("购买成功");
        // Three rows: the seed holdings 100001 and 200001, plus the new 100002.
        await("holdings reloaded", () -> ((ListView) buy.findViewById(R.id.position_list)).getCount() == 3);
        // The seed 600 of 100001 plus the 60 just bought.
        assertEquals(660, TradeStub.holding(USER, "100001") + TradeStub.holding(USER, "100002"));
        assertEquals(100000 - dealPrice() * 60, TradeStub.funds(USER), 0.005);
    }

    @Test
    public void sellFromTheHoldings() {
        MainActivity main = tradeTab();
        View holdings = page(main, "持仓", TransactPositionFragment.class);
        await("holdings", () -> shows(holdings, "100001"));
        View sell = page(main, "转让", TransactSellFragment.class);
        tap(sell.findViewById(R.id.position_list), "100001");
        // Tapping the holding fills in its name and its available 600.
        await("available holding", () -> text(sell, R.id.instrument_textname).equals("林晓风") && text(sell, R.id.volumn).equals("600"));

        // Sells all 600 at the lower limit, which leaves none of 100001.
        order(sell, limit(sell, R.id.lower_limit), "600", R.id.sell_button);
        confirm("是否确定卖出？");
        toast("转让成功");
        assertEquals(0, TradeStub.holding(USER, "100001"));
        assertEquals(100000 + dealPrice() * 600, TradeStub.funds(USER), 0.005);
        page(main, "持仓", TransactPositionFragment.class);
        await("holdings reloaded", () -> !shows(holdings, "100001") && shows(holdings, "200001"));
    }

    /** The page's own checks, each with its toast, before any order goes out. */
    static void fieldChecks(MainActivity main, View page, int button, String code, String name) {
        // Clicking with no code trips the first check; an unknown code leaves the name panel
        // empty.
        assertToast("请输入品种代码", () -> click(page.findViewById(button)));
        assertToast("您输入的代码有误，请重新输入", () -> pick(main, page, "999999", ""));
        pick(main, page, code, name);
        assertToast("请输入价格", () -> order(page, "", "60", button));
        assertToast("您输入的价格有误", () -> order(page, "1.2.3", "60", button));
        assertToast("请输入数量", () -> order(page, "50", "", button));
        // Both a zero and a non-number fail the volume check.
        assertToast("您输入的数量有误", () -> order(page, "50", "0", button));
        assertToast("您输入的数量有误", () -> order(page, "50", "x", button));
    }

    @Test
    public void orderChecks() {
        MainActivity main = tradeTab();
        View buy = view(main, TransactBuyFragment.class);
        fieldChecks(main, buy, R.id.buy_button, "100002", "陈墨白");
        // One above the upper limit passes the page's own checks and is refused by the server
        // after the confirm; for example, "63.6" becomes "64.6".
        order(buy, String.valueOf(Double.parseDouble(limit(buy, R.id.upper_limit)) + 1), "60", R.id.buy_button);
        confirm("是否确定买入？");
        confirm("委托价格超出涨跌停范围");
        // 100000 lots at the upper limit cost far more than the 100000 in funds.
        order(buy, limit(buy, R.id.upper_limit), "100000", R.id.buy_button);
        confirm("是否确定买入？");
        confirm("可用资金不足");

        View sell = page(main, "转让", TransactSellFragment.class);
        fieldChecks(main, sell, R.id.sell_button, "100001", "林晓风");
        // One more than the 600 held.
        order(sell, limit(sell, R.id.lower_limit), "601", R.id.sell_button);
        confirm("是否确定卖出？");
        confirm("可用持仓不足");
        // Every rejection came before any order was stored.
        assertEquals(0, TradeStub.orders(USER).size());
    }
}
