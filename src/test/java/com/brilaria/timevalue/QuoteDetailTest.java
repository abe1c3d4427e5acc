/*
 * Opens the quote detail screen from the 行情 › 全部 list and checks it against the stub market: the
 * last price and five-level book, the time-sharing chart with its long-press crosshair, the K-line
 * built from history day files plus the server reply, and the introduction page. It also starts
 * CommodityInfoDetailActivity and QuoteLineActivity straight from their intents, including a
 * restore from saved state. Chart state is read through private fields such as timeLineList and
 * klineDataList, with awaitTicking used until they are filled. Stub switches such as dayFiles and
 * newsDown are put back in finally blocks, so a failed wait does not carry over to later tests.
 */
package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.brilaria.timevalue.activity.CommodityInfoDetailActivity;
import com.brilaria.timevalue.activity.QuoteDetailMainActivity;
import com.brilaria.timevalue.activity.QuoteLineActivity;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.GeneralInfoManager;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.socket.communication.msg.GetTimeSharingMessage;
import com.brilaria.timevalue.socket.communication.msg.KLineDataMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class QuoteDetailTest extends Screens {

    /** 行情 › 全部 › the commodity's row. */
    private static QuoteDetailMainActivity detail(String code) {
        bindDownloads();
        // Page 1 of the quote list is 全部, and clicking the commodity's row opens its detail
        // screen.
        View all = QuoteListTest.page(start(), 1);
        click(QuoteListTest.row(all, code));
        return next(QuoteDetailMainActivity.class);
    }

    private static String price(double p) {
        // Two decimals, as the screen shows prices, so 12.5 becomes "12.50".
        return String.format("%.2f", p);
    }

    @Test
    public void detailShowsPriceAndFiveLevelOrderBookFromPushes() {
        QuoteDetailMainActivity detail = detail("100001");
        assertEquals("林晓风", text(detail, R.id.title_text));
        // Waits until the pushed quote shows the stub's current price.
        await("quote push", () -> text(detail, R.id.last_price).equals(price(stubs.Market.get().price("100001"))));
        double last = Double.parseDouble(text(detail, R.id.last_price));
        // The stub's bid equals the last price and its ask is one tick (0.01) above it.
        assertEquals(price(last), text(detail, R.id.buy_price));
        assertEquals(price(last + 0.01), text(detail, R.id.sell_price));
        int[] buys = {R.id.buy_1_price, R.id.buy_2_price, R.id.buy_3_price, R.id.buy_4_price, R.id.buy_5_price};
        int[] sells = {R.id.sell_1_price, R.id.sell_2_price, R.id.sell_3_price, R.id.sell_4_price, R.id.sell_5_price};
        int[] volumes = {R.id.buy_1_volumn, R.id.buy_5_volumn, R.id.sell_1_volumn, R.id.sell_5_volumn};
        for (int i = 0; i < 5; i++) {
            // Buy level i is i ticks under the last price and sell level i is i+1 ticks above it,
            // so with a last price of 10.00 buy 5 is 9.96 and sell 5 is 10.05.
            assertEquals(price(last - i * 0.01), text(detail, buys[i]));
            assertEquals(price(last + (i + 1) * 0.01), text(detail, sells[i]));
        }
        // The first and fifth levels on both sides each carry a volume of at least 5.
        for (int id : volumes) assertTrue(Integer.parseInt(text(detail, id)) >= 5);
    }

    @Test
    public void timeLineDrawsTodayWithACrosshairOnLongPress() {
        QuoteDetailMainActivity detail = detail("100001");
        click(detail.findViewById(R.id.tv_fenshi));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_timeline_1).getVisibility());
        View chart = detail.findViewById(R.id.detail_timeline_1).findViewById(R.id.drawing_view);
        awaitTicking("time line", () -> peek(chart, "timeLineList") != null);
        int today = stubs.Market.get().tradeDate();
        // Every minute point must belong to the market's trade date for today.
        assertEquals(today, GeneralInfoManager.getInstance().getTradeDate());
        List<GetTimeSharingMessage.MinuteData> points = peek(chart, "timeLineList");
        for (GetTimeSharingMessage.MinuteData p : points) assertEquals(today, p.getDate());
        List<String> drawn = drawnTexts(chart);
        // Axis labels for start, middle and end of the day, plus yesterday's close drawn with a
        // leading space.
        assertTrue(drawn.toString(), drawn.containsAll(java.util.Arrays.asList("00:00", "12:00", "24:00",
                " " + price(stubs.Market.get().yesterdayClose("100001")))));
        // After a long press, moving to the chart's left boundary picks the first minute, whose
        // crosshair label shows time 0:0, an average price and a volume of 0.
        chart.performLongClick();
        touch(chart, MotionEvent.ACTION_MOVE, (int) peek(chart, "boundaryLeftX"), chart.getHeight() / 2f);
        drawn = drawnTexts(chart);
        assertTrue(drawn.toString(), drawn.stream().anyMatch(t -> t.matches("时间 0:0 +均价:\\d+\\.\\d\\d")));
        assertTrue(drawn.toString(), drawn.contains("成交量:0"));
        // Releasing and tapping ends this crosshair before the second case.
        touch(chart, MotionEvent.ACTION_UP, (int) peek(chart, "boundaryLeftX"), chart.getHeight() / 2f);
        tap(chart);
        // a long press let go where it began, then an ordinary drag: no minute is picked
        chart.performLongClick();
        touch(chart, MotionEvent.ACTION_UP, chart.getWidth() / 2f, chart.getHeight() / 2f);
        drag(chart, (int) peek(chart, "boundaryLeftX"), chart.getHeight() / 2f, 10);
        drawn = drawnTexts(chart);
        // No volume label is drawn, so the drag picked no minute.
        assertTrue(drawn.toString(), drawn.stream().noneMatch(t -> t.startsWith("成交量:")));
    }

    @Test
    public void timeLineKeepsItsCommodityWhileAnotherIsFollowed() {
        QuoteDetailMainActivity detail = detail("100001");
        click(detail.findViewById(R.id.tv_fenshi));
        View timeLine = detail.findViewById(R.id.detail_timeline_1);
        // Once another screen has loaded the second commodity's time line, this chart's last
        // message must still be for the first commodity.
        awaitTicking("time line", () -> peek(timeLine.findViewById(R.id.drawing_view), "timeLineList") != null);
        Commodity other = CommodityManager.getInstance().findCommodity("100002");
        QuoteLineActivity line = Robolectric.buildActivity(QuoteLineActivity.class,
                QuoteLineActivity.createIntent(RuntimeEnvironment.getApplication(), other)).setup().get();
        awaitTicking("other time line", () -> peek(line.findViewById(R.id.quote_timeline_view), "timeLineList") != null);
        assertEquals("100001", ((GetTimeSharingMessage) peek(timeLine, "lastTimeSharingMessage")).getResponseCode());
    }

    @Test
    public void kLineDrawsHistoryFilesAndTheKLineReply() {
        QuoteDetailMainActivity detail = detail("100001");
        click(detail.findViewById(R.id.tv_kline));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_kline_1).getVisibility());
        View chart = detail.findViewById(R.id.detail_kline_1).findViewById(R.id.drawing_view);
        awaitTicking("k-line", () -> peek(chart, "klineDataList") != null);
        List<KLineDataMessage.KLineData> days = peek(chart, "klineDataList");
        // 2017 and 2018 from the two day files, then the reply's last 100 days up to today
        assertEquals(365 + 365 + 100, days.size());
        int today = stubs.Market.get().tradeDate();
        // The list runs newest first: today's date is at index 0 and the first day of 2017 is
        // last.
        assertEquals(today, (int) days.get(0).getDate());
        assertEquals(20170101, (int) days.get(days.size() - 1).getDate());
        // The date label is yyyy/MM/dd built from the integer date: today/10000 gives the year,
        // today/100%100 the month and today%100 the day.
        assertTrue(drawnTexts(chart).contains(String.format("%04d/%02d/%02d", today / 10000, today / 100 % 100, today % 100)));
    }

    @Test
    public void kLineDrawsASingleHistoryFile() {
        // Serves one history day file, so only one year comes before the reply's 100 days.
        stubs.QuoteHttp.dayFiles(1);
        try {
            QuoteDetailMainActivity detail = detail("100003");
            click(detail.findViewById(R.id.tv_kline));
            View chart = detail.findViewById(R.id.detail_kline_1).findViewById(R.id.drawing_view);
            awaitTicking("k-line", () -> peek(chart, "klineDataList") != null);
            List<KLineDataMessage.KLineData> days = peek(chart, "klineDataList");
            assertEquals(365 + 100, days.size());
            assertEquals(20180101, (int) days.get(days.size() - 1).getDate());
        } finally {
            // Restores the two files even if the wait fails.
            stubs.QuoteHttp.dayFiles(2);
        }
    }

    private static void assertIntroduction(View page, String... fields) {
        // The order of these ids matches the order of the expected field values passed in.
        int[] ids = {R.id.commodity_value, R.id.name, R.id.nationality, R.id.volk, R.id.birthday, R.id.profession,
                R.id.graduation, R.id.timerange};
        // A filled name means that the introduction reply has been applied.
        await("introduction", () -> text(page, R.id.name).length() > 0);
        for (int i = 0; i < ids.length; i++) assertEquals(fields[i], text(page, ids[i]));
    }

    @Test
    public void introductionShowsItsFieldsAndCyclesThePhotos() {
        QuoteDetailMainActivity detail = detail("100001");
        View intro = detail.findViewById(R.id.total_introduce_layout);
        assertIntroduction(intro, "12.85亿", "林晓风", "中国", "汉族", "1988-03-12", "歌手", "北方音乐学院", "每日 10:00-22:00");
        ViewPager photos = detail.findViewById(R.id.introduce_pageviewer);
        assertEquals(2, photos.getAdapter().getCount());
        // Waits until every photo bitmap has loaded, which is when no entry is null.
        await("photos", () -> !((List<?>) peek(photos.getAdapter(), "cyclePageViewBitmap")).contains(null));
        // Four seconds lets the photo pager advance once on its own, and the indicator follows it.
        wait(4);
        assertEquals(1, photos.getCurrentItem());
        assertEquals(1, (int) peek(detail.findViewById(R.id.introduce_indicator), "selected"));
    }

    @Test
    public void infoDetailAndQuoteLineScreensOpenFromTheirIntents() {
        bindDownloads();
        Intent info = new Intent(RuntimeEnvironment.getApplication(), CommodityInfoDetailActivity.class)
                .putExtra(CommodityInfoDetailActivity.COMMODITY_CODE_KEY, "100002")
                .putExtra(CommodityInfoDetailActivity.COMMODITY_NAME_KEY, "陈墨白");
        CommodityInfoDetailActivity screen = Robolectric.buildActivity(CommodityInfoDetailActivity.class, info).setup().get();
        // The title puts the code in parentheses after the name.
        assertEquals("陈墨白(100002)", text(screen, R.id.title_text));
        assertIntroduction(screen.getWindow().getDecorView(), "3680.00万", "陈墨白", "中国", "汉族", "1975-09-02", "画家", "江南美术学院",
                "每周一至周五 14:00-17:00");
        start();
        Commodity commodity = CommodityManager.getInstance().findCommodity("100002");
        ActivityController<QuoteLineActivity> shown = Robolectric.buildActivity(QuoteLineActivity.class,
                QuoteLineActivity.createIntent(RuntimeEnvironment.getApplication(), commodity)).setup();
        QuoteLineActivity line = shown.get();
        assertEquals("陈墨白", text(line, R.id.title_text));
        View chart = line.findViewById(R.id.quote_timeline_view);
        awaitTicking("time line", () -> peek(chart, "timeLineList") != null);
        assertTrue(((List<?>) peek(chart, "timeLineList")).size() > 0);

        // The process was killed in the background; the screen comes back from its saved state.
        Bundle saved = new Bundle();
        // Goes through pause, saving state and stop, as the system does before killing the
        // process; the new screen is set up with the same intent and the saved bundle.
        shown.pause().saveInstanceState(saved).stop();
        QuoteLineActivity restored = Robolectric.buildActivity(QuoteLineActivity.class, line.getIntent()).setup(saved).get();
        assertEquals("陈墨白", text(restored, R.id.title_text));
    }

    @Test
    public void introductionFailureEndsTheWait() {
        Intent info = new Intent(RuntimeEnvironment.getApplication(), CommodityInfoDetailActivity.class)
                .putExtra(CommodityInfoDetailActivity.COMMODITY_CODE_KEY, "100002")
                .putExtra(CommodityInfoDetailActivity.COMMODITY_NAME_KEY, "陈墨白");
        // Makes the introduction request fail; the wait ends only when the failure toast appears.
        stubs.QuoteHttp.newsDown = true;
        try {
            Robolectric.buildActivity(CommodityInfoDetailActivity.class, info).setup();
            await("failure toast", () -> "无法获取基本信息".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Turned back on in finally so that later tests get their data.
            stubs.QuoteHttp.newsDown = false;
        }
    }
}
