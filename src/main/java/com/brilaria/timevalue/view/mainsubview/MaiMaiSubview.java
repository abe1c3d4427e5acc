/*
 * Builds a trading screen: a tabbed pager with five pages, a title that follows the selected tab,
 * and a login overlay. init inflates the layout, wires TradePageAdapter to the pager and the tab
 * indicator, and registers on the event bus; login and logout events then hide or show the
 * overlay. The adapter caches each page's fragment in fragmentContainer. setBuyCommodity and
 * setSellCommodity read that cache to hand a commodity to the buy or sell page, re-posting
 * themselves every 200 ms until the page exists. captionList fixes both the page count and the
 * size of the cache, so the two must stay in step.
 */
package com.brilaria.timevalue.view.mainsubview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.LoginEvent;
import com.brilaria.timevalue.event.LogoutEvent;
import com.brilaria.timevalue.fragment.QueryRecordFragment;
import com.brilaria.timevalue.fragment.TransactBaseFragment;
import com.brilaria.timevalue.fragment.TransactBuyFragment;
import com.brilaria.timevalue.fragment.TransactCancelFragment;
import com.brilaria.timevalue.fragment.TransactPositionFragment;
import com.brilaria.timevalue.fragment.TransactSellFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaiMaiSubview extends MainActivitySubviewBase {

    /**
     * Non-static inner class, so it reads the enclosing captionList and fragmentContainer
     * directly.
     */
    class TradePageAdapter extends FragmentPagerAdapter {
        public TradePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position's fragment is created once and cached in fragmentContainer, so
            // setBuyCommodity and setSellCommodity can reach it by index. The buy, sell, cancel
            // and position fragments start refreshing as soon as they are created.
            if (fragmentContainer[position] == null) {
                Fragment fg;
                // Positions 0 to 4 follow captionList order. Any other position gets an empty
                // Fragment, though getCount never exposes one.
                if (position == 0)
                {
                    TransactBuyFragment tbf = new TransactBuyFragment();
                    tbf.startRefresh();
                    fg = tbf;
                }
                else if (position == 1)
                {
                    TransactSellFragment tsf = new TransactSellFragment();
                    tsf.startRefresh();
                    fg = tsf;
                }
                else if (position == 2)
                {
                    TransactCancelFragment tcf = new TransactCancelFragment();
                    tcf.startRefresh();
                    fg = tcf;
                }
                else if (position == 3)
                {
                    TransactPositionFragment tpf = new TransactPositionFragment();
                    tpf.startRefresh();
                    fg = tpf;
                }
                else if (position == 4)
                {
                    // QueryRecordFragment gets no startRefresh call here, unlike the four pages
                    // above.
                    fg = new QueryRecordFragment();
                }
                else
                    fg = new Fragment();
                fragmentContainer[position] = fg;
            }
            return fragmentContainer[position];
        }

        /**
         * A recreated activity's fragment manager restores the pages without getItem, so the cache
         * takes whatever page the manager hands back, and a restored page starts refreshing here
         * (starting twice is harmless).
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem calls getItem only when the fragment manager has no fragment
            // for this page. For a fresh page, this stores the same object getItem already cached.
            fragmentContainer[position] = (Fragment) super.instantiateItem(container, position);
            if (fragmentContainer[position] instanceof TransactBaseFragment) {
                ((TransactBaseFragment) fragmentContainer[position]).startRefresh();
            }
            return fragmentContainer[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the same index as the pages, so the indicator's tabs show these captions.
            return captionList.get(position);
        }

        @Override
        public int getCount() {
            return captionList.size();
        }
    }

    private TextView titleText;
    private List<String> captionList = new ArrayList<String>();
    private FragmentPagerAdapter adapter;
    private TabPageIndicator indicator;
    private ViewPager pager;
    /**
     * One slot per caption, filled lazily by the adapter; a slot stays null until the pager
     * creates that page.
     */
    private Fragment[] fragmentContainer;
    private FrameLayout innerView;

    private RelativeLayout loginFrame;
    private Button loginButton;

    private boolean isLoginFinished = false;


    /**
     * Moves both the indicator and the pager to page 0, then passes the codes to the buy fragment.
     * The cast relies on getItem always putting a TransactBuyFragment in slot 0. The retry keeps
     * the same arguments and repeats every 200 ms until the slot is filled.
     */
    public void setBuyCommodity(final String commodityCode, final String marketCode) {
        indicator.setCurrentItem(0);
        pager.setCurrentItem(0);
        if (fragmentContainer[0] != null) {
            TransactBuyFragment f = (TransactBuyFragment)fragmentContainer[0];
            f.setBuyCommodity(commodityCode, marketCode);
        }
        else {
            // Fragment not created yet; retry shortly
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setBuyCommodity(commodityCode, marketCode);
                }
            }, 200);
        }
    }

    /**
     * Mirrors setBuyCommodity for page 1 and the sell fragment, with the same 200 ms retry.
     */
    public void setSellCommodity(final String commodityCode, final String marketCode) {
        indicator.setCurrentItem(1);
        pager.setCurrentItem(1);
        if (fragmentContainer[1] != null) {
            TransactSellFragment f = (TransactSellFragment)fragmentContainer[1];
            f.setSellCommodity(commodityCode, marketCode);
        }
        else {
            // Fragment not created yet; retry shortly
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSellCommodity(commodityCode, marketCode);
                }
            }, 200);
        }
    }

    /**
     * Only selects page 3, the position page; nothing is passed to its fragment.
     */
    public void setHold() {
        indicator.setCurrentItem(3);
        pager.setCurrentItem(3);
    }


    public MaiMaiSubview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public MaiMaiSubview(Context context) {
        super(context);
        init(context);
    }

    /**
     * Order matters here. captionList must be filled before fragmentContainer is sized and before
     * setAdapter, because getCount reads it. The context must be a FragmentActivity for its
     * fragment manager and a MainActivity for the login button.
     */
    private void init(final Context context) {
        captionList.add("购买");
        captionList.add("转让");
        captionList.add("撤单");
        captionList.add("持仓");
        captionList.add("查询");
        fragmentContainer = new Fragment[captionList.size()];

        // Inflated with attachToRoot false and then added by hand, so innerView is this group's
        // only child and the findViewById calls below search inside it.
        innerView = (FrameLayout)getLayoutInflater().inflate(R.layout.main_subview_maimai_layout, this, false);
        addView(innerView);

        pager = (ViewPager)findViewById(R.id.pager);
        indicator = (TabPageIndicator)findViewById(R.id.indicator);

        adapter = new TradePageAdapter(((FragmentActivity)context).getSupportFragmentManager());
        pager.setAdapter(adapter);

        indicator.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sets the title from captionList at the newly selected index.
                titleText.setText(captionList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        titleText = (TextView)findViewById(R.id.title_text);
        // The pager starts on page 0, so the title starts with that page's caption.
        titleText.setText(captionList.get(0));


        loginFrame = (RelativeLayout)findViewById(R.id.login_frame);
        loginButton = (Button)findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)context).setToolbarTab(3);
            }
        });

        // Paired with the unregister in MainActivitySubviewBase.onDetachedFromWindow.
        EventBusWrapper.register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginResultEvent(LoginEvent event) {
        // Only a successful login hides the overlay; a failed one leaves it as it was.
        if (event.isLoginSucceeded()) {
            loginFrame.setVisibility(View.GONE);
        }
        else if (!event.isLoginSucceeded()) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutResultEvent(LogoutEvent event) {
        // A successful logout makes the login overlay visible again.
        if (event.isLogoutSucceeded()) {
            loginFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (innerView != null) {
            // l - l and t - t are 0 because children are placed in this view's own coordinates.
            // innerView therefore fills it from (0,0), with width r - l and height b - t. For
            // example, bounds 0,100,1080,1900 give 0,0,1080,1800.
            innerView.layout(l - l, t - t, r - l, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's own size from the specs. Passing the same specs to
        // innerView measures it to match.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (innerView != null) {
            innerView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
