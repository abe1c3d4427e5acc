/*
 * Robolectric tests of the quote lists on the main screen's 行情 tab: channel pages, row text and
 * colours, pushed prices, header sorting, the watchlist star and event-bus cleanup. page opens a
 * page by clicking the tab and then its indicator entry. It then reads that page's fragment from a
 * private array through peek. rows and codes turn the page's instrument_container children into
 * views and code strings, which the tests compare with stubs.Market and CommodityManager. row
 * finds a row by its code column, so it calls codes and rows on the same page.
 */
package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.business.SelfCommodityBusiness;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.PrivateSettingManager;
import com.brilaria.timevalue.socket.communication.msg.QuoteOutlineMessage;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class QuoteListTest extends Screens {

    /** The 行情 tab's page i, chosen from its tab strip. */
    static View page(MainActivity main, int i) {
        // Selecting the 行情 tab first lets page work from any tab; the indicator's first child
        // holds one view per page, so child i is page i's tab.
        click(main.findViewById(R.id.tv_hangqing));
        TabPageIndicator tabs = main.findViewById(R.id.indicator1);
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(i));
        // The fragments sit in a private field of the R.id.view2 view, so peek reads them by name;
        // index i matches the tab clicked above.
        return ((Fragment[]) peek(main.findViewById(R.id.view2), "fragmentContainer"))[i].getView();
    }

    /**
     * The children are taken in display order, so index i in rows matches index i in codes.
     */
    static List<View> rows(View page) {
        ViewGroup list = page.findViewById(R.id.instrument_container);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static List<String> codes(View page) {
        List<String> codes = new ArrayList<>();
        for (View row : rows(page)) codes.add(text(row, R.id.instrument_code));
        return codes;
    }

    /**
     * For a code that is not shown, indexOf gives -1 and get throws, so the test fails at this
     * point.
     */
    static View row(View page, String code) {
        return rows(page).get(codes(page).indexOf(code));
    }

    /**
     * The shadow reports the drawable resource the star image was made from, so tests compare it
     * with ic_collect_p or ic_collect_n.
     */
    private static int star(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.menu_add_del_img)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Relative change from yesterday's balance price, e.g. current 11 and yesterday 10 give 0.1; a
     * yesterday price of zero gives Infinity or NaN.
     */
    private static float change(QuoteOutlineMessage.ProductData d) {
        return (d.getCurrentPrice() - d.getYesterdayBalancePrice()) / d.getYesterdayBalancePrice();
    }

    /** The main screen is closed: its lists, the 申购 one built while logged out too, leave the event bus with it. */
    @Test
    public void listsLeaveTheBusWithTheirScreen() {
        start();
        // The test builds its own controller so it can drive pause, stop and destroy itself;
        // page(…, 2) builds the 申购 list before the screen closes.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        page(screen.get(), 2);
        // The array is read before destroy because the fragments are still checked after the
        // screen is gone; a null slot is a page that was never built.
        Fragment[] lists = peek(screen.get().findViewById(R.id.view2), "fragmentContainer");
        screen.pause().stop().destroy();
        for (Fragment f : lists) {
            // The failure message names the list that stayed on the bus.
            if (f != null) assertFalse(f.getClass().getSimpleName(), EventBus.getDefault().isRegistered(f));
        }
    }

    @Test
    public void quoteListsShowEveryChannelWithLivePricesColouredBySign() {
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.pager1);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        // The indexes below follow this order: 0 is the watchlist, 1 is 全部, and 3 to 5 are the
        // channels.
        assertEquals(Arrays.asList("收藏", "全部", "申购", "演艺", "文化", "商界"), titles);
        // A fresh start has an empty watchlist, and each channel page lists its two codes.
        assertEquals(Collections.emptyList(), codes(page(main, 0)));
        assertEquals(Arrays.asList("100001", "200001"), codes(page(main, 3)));
        assertEquals(Arrays.asList("100002", "200003"), codes(page(main, 4)));
        assertEquals(Arrays.asList("100003", "200002"), codes(page(main, 5)));
        View all = page(main, 1);
        int plus = main.getResources().getColor(R.color.common_plus_font_color);
        int minus = main.getResources().getColor(R.color.common_minus_font_color);
        int gray = main.getResources().getColor(R.color.common_dark_font_color);
        List<stubs.Market.Item> items = stubs.Market.get().items();
        // 全部 shows every stub item in the order of items(), so row i is checked against item i.
        assertEquals(items.size(), rows(all).size());
        for (int i = 0; i < items.size(); i++) {
            stubs.Market.Item it = items.get(i);
            View row = rows(all).get(i);
            assertEquals(it.code, text(row, R.id.instrument_code));
            assertEquals(it.name, text(row, R.id.instrument_name));
            // the price step (spread) comes with the commodity query of the log-in; until then two decimals
            assertTrue(text(row, R.id.current_price), text(row, R.id.current_price).matches("\\d+\\.\\d\\d"));
            String percent = text(row, R.id.price_delta_percentage);
            // Exactly two decimals, with a minus sign only for a negative change.
            assertTrue(percent, percent.matches("-?\\d+\\.\\d\\d%"));
            float sign = Math.signum(Float.parseFloat(percent.replace("%", "")));
            // The colour follows the sign of the shown percentage: "-1.25%" picks minus and
            // "0.00%" picks gray; both the percentage and the price text are expected in it.
            int colour = sign > 0 ? plus : sign < 0 ? minus : gray;
            assertEquals(it.code, colour, ((TextView) row.findViewById(R.id.price_delta_percentage)).getCurrentTextColor());
            assertEquals(it.code, colour, ((TextView) row.findViewById(R.id.current_price)).getCurrentTextColor());
        }
        // The text is captured first, so the wait needs a pushed value that differs from it and
        // equals the stub's current price at two decimals.
        TextView price = row(all, "100001").findViewById(R.id.current_price);
        String shown = price.getText().toString();
        await("pushed price", () -> !price.getText().toString().equals(shown)
                && price.getText().toString().equals(String.format("%.2f", stubs.Market.get().price("100001"))));
        logIn(main, "13800000001", "123456");
        // The page is fetched again after log-in, and rows are looked up by code instead of
        // position.
        View quotes = page(main, 1);
        await("prices by spread", () -> {
            for (stubs.Market.Item it : items) {
                // The spread sets the number of decimals: 1 or more gives none, 0.1 up to 1 gives
                // one, and less gives two, so a spread of 0.05 expects something like "12.34".
                String decimals = it.spread >= 1 ? "" : it.spread >= 0.1 ? "\\.\\d" : "\\.\\d\\d";
                if (!text(row(quotes, it.code), R.id.current_price).matches("\\d+" + decimals)) return false;
            }
            return true;
        });
        // The window is made visible only at the end, so image views start loading; the thumbnails
        // are then checked in the disk cache.
        onScreen(main);
        await("thumbnails", () -> fetched("http://img.quotes.example:7027/img/q100001.png")
                && fetched("http://img.quotes.example:7027/img/q200002.png"));
    }

    /** A commodity listed today has no yesterday's price: its change stays blank, not Infinity%. */
    @Test
    public void aCommodityListedTodayShowsNoChange() {
        // Set before start, so the first data already has no yesterday's price for 200003.
        stubs.Market.listedToday = "200003";
        View row = row(page(start(), 1), "200003");
        // Waiting for the price shows that the row has received data, so the blank change is not
        // just an empty row.
        await("price", () -> !text(row, R.id.current_price).isEmpty());
        assertEquals("", text(row, R.id.price_delta_percentage));
    }

    @Test
    public void headersSortByPriceAndByChange() {
        MainActivity main = start();
        View all = page(main, 1);
        QuoteOutlineMessage sorted;
        // the sort reads the last outline push, which may change while it runs; sort again then
        do {
            // Sorting by price gives this fixed order from the stub prices.
            click(all.findViewById(R.id.current_price_layout));
            assertEquals(Arrays.asList("100003", "200002", "100002", "200001", "100001", "200003"), codes(all));
            // The outline is captured between the two header clicks; if another push lands before
            // the loop check, both sorts run again so expected is built from the data the list
            // sorted.
            sorted = CommodityManager.getInstance().getLastOutlineMessage();
            click(all.findViewById(R.id.CHG_layout));
        } while (sorted != CommodityManager.getInstance().getLastOutlineMessage());
        List<QuoteOutlineMessage.ProductData> byChange = new ArrayList<>(sorted.getProductDataList());
        // Descending by change (b before a), the order the CHG header click is expected to give.
        byChange.sort((a, b) -> Float.compare(change(b), change(a)));
        List<String> expected = new ArrayList<>();
        for (QuoteOutlineMessage.ProductData d : byChange) expected.add(d.getCode());
        assertEquals(expected, codes(all));
    }

    @Test
    public void watchlistStarIsKeptAcrossARestart() {
        MainActivity main = start();
        // Starring a 全部 row is expected to change its icon, list the code on the watchlist page
        // and store one database entity.
        click(row(page(main, 1), "100002").findViewById(R.id.menu_add_del_img));
        assertEquals(R.drawable.ic_collect_p, star(row(page(main, 1), "100002")));
        assertEquals(Collections.singletonList("100002"), codes(page(main, 0)));
        assertEquals("100002", SelfCommodityBusiness.getAllEntity().get(0).getCommodityID());
        back(main);
        back(main);
        // a new process: the watchlist comes from the database only
        PrivateSettingManager.getInstance().setSelfCommodityList(new ArrayList<>());
        main = start();
        assertEquals(Collections.singletonList("100002"), codes(page(main, 0)));
        assertEquals(R.drawable.ic_collect_p, star(row(page(main, 1), "100002")));
        // Un-starring from the watchlist page also clears the 全部 row's star and the database.
        click(row(page(main, 0), "100002").findViewById(R.id.menu_add_del_img));
        assertEquals(Collections.emptyList(), codes(page(main, 0)));
        assertEquals(R.drawable.ic_collect_n, star(row(page(main, 1), "100002")));
        assertEquals(0, SelfCommodityBusiness.getAllEntity().size());
    }
}
