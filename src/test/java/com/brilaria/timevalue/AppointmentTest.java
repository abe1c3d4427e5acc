/*
 * Drives appointments through the UI. tryst logs in and goes from the all-quotes list to a
 * commodity's detail and appointment screens. The tests then pick a type from the popup, fill in
 * the contact fields and confirm the order popup, reading toasts and TradeStub's records.
 * TradeStub.down and failing turn replies into failures, and QuoteStub.unquoted withholds a quote.
 */
package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilaria.timevalue.activity.CommonURLActivity;
import com.brilaria.timevalue.activity.MyAppointActivity;
import com.brilaria.timevalue.activity.QuoteDetailMainActivity;
import com.brilaria.timevalue.activity.TrystActivity;
import com.brilaria.timevalue.manager.ProductQuoteDetailCacheManager;


import java.util.List;
import java.util.Map;

import org.junit.Test;

import stubs.QuoteStub;
import stubs.TradeStub;

public class AppointmentTest extends AccountScreens {

    /** Logged in, 行情 › 全部 › the row of code › 预约, once the detail screen has its quote. */
    static TrystActivity tryst(String market, String code) {
        Screens.bindDownloads();
        main = start();
        logIn(main, USER, "123456");
        click(QuoteListTest.row(QuoteListTest.page(main, 1), code));
        QuoteDetailMainActivity detail = next(QuoteDetailMainActivity.class);
        // Waiting until the quote is cached makes price usable later; before that,
        // getProductQuoteDetail can still return null.
        await("quote detail", () -> ProductQuoteDetailCacheManager.getInstance().getProductQuoteDetail(market, code) != null);
        click(detail.findViewById(R.id.tryst_tv));
        return next(TrystActivity.class);
    }

    /**
     * Assumes tryst has already waited for this quote to be cached.
     */
    static double price(String market, String code) {
        return ProductQuoteDetailCacheManager.getInstance().getProductQuoteDetail(market, code).getCurrentPrice();
    }

    static void fillContact(TrystActivity t) {
        type(t, R.id.contact_name_et, "王小明");
        type(t, R.id.phone_et, "13700000000");
    }

    /** The order popup's 确认, and the toast of DeliverApply's reply. */
    static String submit(TrystActivity t) {
        // With the fields valid, the first tap opens the order popup. sure_tv inside it sends the
        // request, and toast waits for the reply's message.
        click(t.findViewById(R.id.tryst_tv));
        View order = popup().getContentView();
        return toast(() -> click(order.findViewById(R.id.sure_tv)));
    }

    @Test
    public void makeAnAppointmentFromTheDetailScreen() {
        TrystActivity t = tryst("00", "100001");
        assertEquals("林晓风", text(t, R.id.name_tv));
        assertEquals("100001", text(t, R.id.code_tv));
        pick(t.findViewById(R.id.tryst_type_layout), "视频通话");
        assertEquals("视频通话", text(t, R.id.type_tv));
        assertEquals("300", text(t, R.id.second_tv));
        assertEquals("300 秒", text(t, R.id.second_t_tv));
        double shown = Double.parseDouble(text(t, R.id.price_tv).replace(",", ""));
        // Worked through: with a current price of 10.00, a shown 3,000.00 gives 3000 / 300 = 10.
        // The 1% tolerance accepts 9.90 to 10.10.
        assertEquals(price("00", "100001"), shown / 300, price("00", "100001") * 0.01);
        fillContact(t);
        click(t.findViewById(R.id.tryst_tv));
        View order = popup().getContentView();
        assertEquals("视频通话", text(order, R.id.type_tv));
        assertEquals("300", text(order, R.id.time_tv));
        assertEquals("林晓风\"100001", text(order, R.id.name_no_tv));
        assertEquals("预约成功", toast(() -> click(order.findViewById(R.id.sure_tv))));
        // TradeStub keeps each appointment as a map of request fields. Amount holds the seconds
        // and Addr holds the type name.
        List<Map<String, Object>> booked = TradeStub.appointments(USER);
        assertEquals(1, booked.size());
        assertEquals("300", booked.get(0).get("Amount"));
        assertEquals("视频通话", booked.get(0).get("Addr"));
        assertEquals("王小明", booked.get(0).get("Taker"));
        assertEquals("13700000000", booked.get(0).get("Tel"));
        click(t.findViewById(R.id.rule_tv));
        assertEquals("http://www.tradesite.example/mbzx/appointmentRule.html", loaded(next(CommonURLActivity.class)));
    }

    /** For a commodity the quote server has no quote for yet, a picked type does not show without its price and seconds. */
    @Test
    public void aTypeShowsOnlyWithItsPrice() {
        // Withholds this code's quote. The finally block clears the shared static set so it does
        // not reach later tests.
        QuoteStub.unquoted.add("100002");
        try {
            Screens.bindDownloads();
            main = start();
            logIn(main, USER, "123456");
            click(QuoteListTest.row(QuoteListTest.page(main, 1), "100002"));
            click(next(QuoteDetailMainActivity.class).findViewById(R.id.tryst_tv));
            TrystActivity t = next(TrystActivity.class);
            assertEquals("申购中，暂不可预约", toast(() -> pick(t.findViewById(R.id.tryst_type_layout), "视频通话")));
            assertEquals("", text(t, R.id.type_tv));
        } finally {
            QuoteStub.unquoted.clear();
        }
    }

    @Test
    public void appointmentChecksTypeAndContactAndTheFreeHoldings() {
        TrystActivity t = tryst("01", "200001");
        View submit = t.findViewById(R.id.tryst_tv);
        // The checks come in a fixed order: type, contact name, phone, then the server's holdings
        // reply. Each step fills in one more field.
        assertEquals("请您选择预约类型", toast(() -> click(submit)));
        pick(t.findViewById(R.id.tryst_type_layout), "线下见面");
        assertEquals("1800", text(t, R.id.second_tv));
        assertEquals("请输入联系人姓名", toast(() -> click(submit)));
        type(t, R.id.contact_name_et, "王小明");
        assertEquals("请输入联系人手机号码", toast(() -> click(submit)));
        type(t, R.id.phone_et, "13700000000");
        assertEquals("可用持仓不足，无法预约", submit(t));
        // A failing DeliverApply gives a different toast from the holdings refusal. Neither
        // attempt leaves an appointment.
        TradeStub.failing("DeliverApply");
        assertEquals("预约失败", submit(t));
        assertTrue(TradeStub.appointments(USER).isEmpty());
    }

    @Test
    public void myAppointmentsListsOneAndALongPressRevokesIt() {
        TrystActivity t = tryst("00", "100001");
        pick(t.findViewById(R.id.tryst_type_layout), "语音通话");
        fillContact(t);
        assertEquals("预约成功", submit(t));
        String orderNo = (String) TradeStub.appointments(USER).get(0).get("OrderNo");
        click(main.findViewById(R.id.tv_wo));
        // With TradeStub down the list request fails. The screen still opens but shows a no-data
        // toast.
        TradeStub.down = true;
        click(main.findViewById(R.id.appointment_layout));
        assertEquals("未获取相关数据", toast(() -> next(MyAppointActivity.class)));
        TradeStub.down = false;
        click(main.findViewById(R.id.appointment_layout));
        MyAppointActivity mine = next(MyAppointActivity.class);
        assertEquals("我约的名人", text(mine, R.id.title_text));
        RecyclerView list = mine.findViewById(R.id.appoint_rcv);
        await("appointments", () -> list.getChildCount() == 1);
        assertEquals("林晓风（100001）", text(list, 0, R.id.name_tv));
        assertEquals("已预约", text(list, 0, R.id.status_tv));
        // A voice call is 60 seconds, against 300 for video and 1800 for meeting in person.
        assertEquals("60 秒", text(list, 0, R.id.time_tv));
        assertEquals("语音通话", text(list, 0, R.id.type_tv));
        assertEquals("王小明", text(list, 0, R.id.appoint_name_tv));
        assertEquals("13700000000", text(list, 0, R.id.phone_tv));
        assertEquals(orderNo, text(list, 0, R.id.apply_no_tv));
        TradeStub.down = true;
        // A long press first asks for confirmation. confirm checks the text and taps the positive
        // button, which sends the revoke.
        list.getChildAt(0).findViewById(R.id.item_appoint_layout).performLongClick();
        assertEquals("撤销失败", toast(() -> confirm("是否撤销预约？")));
        TradeStub.down = false;
        list.getChildAt(0).findViewById(R.id.item_appoint_layout).performLongClick();
        assertEquals("撤销成功", toast(() -> confirm("是否撤销预约？")));
        // After a successful revoke, the row leaves the list and TradeStub holds no appointment
        // for the user.
        await("row gone", () -> list.getChildCount() == 0);
        assertTrue(TradeStub.appointments(USER).isEmpty());
    }
}
