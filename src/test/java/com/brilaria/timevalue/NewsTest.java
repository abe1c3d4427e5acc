/*
 * Checks the news tab against a stub news server: the auto-cycling banner pager and its dots,
 * paging the article list by pull-to-refresh, thumbnails in reused rows, and opening banners and
 * articles in CommonURLActivity. Expected article URLs are DETAIL plus an id, and image fetches
 * are checked against IMAGES plus a file name. The private pull helper imitates a finger drag on
 * the list, after scrolling to the end it pulls from.
 */
package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilaria.timevalue.activity.CommonURLActivity;
import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.model.http.QuoteNewsItemsResponseModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends Screens {
    /**
     * Base of the stubbed image host; expected image URLs add a file name to it.
     */
    private static final String IMAGES = "http://images.example:7027/img/";
    /**
     * Base of the stubbed article page; expected URLs add an article id to it.
     */
    private static final String DETAIL = "http://api.quotes.example:7027/news/Detail?id=";

    /**
     * Returns the URL that the WebView of the next started CommonURLActivity loaded last.
     */
    private static String openedUrl() {
        return shadowOf((WebView) next(CommonURLActivity.class).findViewById(R.id.common_url_web_view)).getLastLoadedUrl();
    }

    /** Pulls the list up from its last row or down from its first, after the last pull settled. */
    private static void pull(PullToRefreshListView news, boolean up) {
        wait(1);
        scrollToEnd(news.getRefreshableView(), up);
        // Starts 10 px in from the edge opposite the pull and moves a full height, so a list 800
        // px tall pulled up starts at y 790 and moves -800.
        drag(news, news.getWidth() / 2f, up ? news.getHeight() - 10 : 10, up ? -news.getHeight() : news.getHeight());
    }

    @Test
    public void bannersCycleWithTheirDotsAndOpenTheirPage() {
        MainActivity main = start();
        ViewPager banner = main.findViewById(R.id.advertise_view_pager);
        Object dots = main.findViewById(R.id.advertise_indicator);
        // Three banners, and the indicator's length field also reads 3.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("时间交易平台新版上线，行情刷新更及时", text(main, R.id.advertise_hint));
        assertEquals(3, (int) peek(dots, "length"));
        // Four seconds lets the pager advance once on its own, and the hint and selected dot
        // follow it to index 1.
        wait(4);
        assertEquals(1, banner.getCurrentItem());
        assertEquals("林晓风年度演唱会门票开售", text(main, R.id.advertise_hint));
        assertEquals(1, (int) peek(dots, "selected"));
        // Tapping the current banner opens the detail page with id 23.
        tap(banner);
        assertEquals(DETAIL + "23", openedUrl());
        // Returns to the main screen before checking that both banner images were fetched.
        onScreen(main);
        await("banner images", () -> fetched(IMAGES + "h1.png") && fetched(IMAGES + "h2.png"));
    }

    /** Rows are reused as the list scrolls; an article without a picture shows none. */
    @Test
    public void recycledRowsShowOnlyTheirOwnThumbnail() {
        ListView list = ((PullToRefreshListView) start().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        ListAdapter articles = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds 20 articles.
        await("first page", () -> articles.getCount() == 20);
        scrollToEnd(list, true);
        // this$0 is the adapter's enclosing object, whose articleList holds the items that the
        // rows are bound to.
        List<QuoteNewsItemsResponseModel.NewsItem> items = peek(peek(articles, "this$0"), "articleList");
        for (int i = 0; i < list.getChildCount(); i++) {
            // Maps a child to its article by subtracting the header rows, so first visible 15,
            // child 2 and one header give item 16.
            int item = list.getFirstVisiblePosition() + i - list.getHeaderViewsCount();
            if (item >= 0 && item < items.size()) {
                SimpleDraweeView thumb = list.getChildAt(i).findViewById(R.id.news_sdv);
                // A row has a controller exactly when its article's image URL is not blank, so a
                // reused row keeps no old picture.
                assertEquals(items.get(item).getImageUrl().trim().isEmpty(), thumb.getController() == null);
            }
        }
    }

    @Test
    public void newsListPagesRefreshesAndOpensAnArticle() {
        MainActivity main = start();
        PullToRefreshListView news = main.findViewById(R.id.pull_refresh_list);
        ListView list = news.getRefreshableView();
        ListAdapter articles = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await("first page", () -> articles.getCount() == 20);
        assertEquals("时间交易平台新版上线，行情刷新更及时", text(articles.getView(0, null, list), R.id.news_list_title));
        pull(news, true);
        // Pulling up at the bottom adds a second page of 4 articles.
        await("second page", () -> articles.getCount() == 24);
        pull(news, true);
        // A further pull finds no more pages and shows the at-bottom toast.
        assertEquals("已经到达底部", ShadowToast.getTextOfLatestToast());
        pull(news, false);
        // Pulling down reloads and leaves only the first page.
        await("first page again", () -> articles.getCount() == 20);
        // The position counts the list's header rows, and this one opens article 24.
        list.performItemClick(null, 1, 0);
        assertEquals(DETAIL + "24", openedUrl());
        wait(1);
        onScreen(main);
        await("thumbnails", () -> fetched(IMAGES + "n1.png") && fetched(IMAGES + "n2.png"));
    }
}
