/*
 * Shows a swipeable, timed banner of items read from GeneralInfoManager's shared list, with a
 * title line and a dot indicator under the pager. init inflates one inner layout, binds views into
 * it, and either wires up the pager or hides the banner when the list is empty. The adapter reads
 * the shared list on each call, so its pages follow that list. A page change updates the title,
 * the indicator and the stored position, and a tap on the pager opens CommonURLActivity with that
 * item's details URL. onMeasure and onLayout pass sizes straight to the inner view.
 */
package com.brilaria.timevalue.view.mainsubview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.activity.CommonURLActivity;
import com.brilaria.timevalue.manager.GeneralInfoManager;
import com.brilaria.timevalue.model.http.QuoteHeadInformationResponseModel;
import com.brilaria.timevalue.view.RoundNavigationIndicator;
import com.vane.widget.cycleviewpager.CycleViewPager;

public class ZiXunSubview extends MainActivitySubviewBase {
    @BindView(R.id.advertise_view_pager)
    CycleViewPager circularViewPager;
    private Context context;
    /**
     * Starts at -1 and changes only in onPageSelected, so a tap before the first page change opens
     * nothing even though item 0 is on screen.
     */
    private int currentCircularViewPagerSelectedPosition;
    private LinearLayout innerView;
    /**
     * Field initializers run before the constructor body, so this null is set before init binds
     * the real view and does not erase it.
     */
    @BindView(R.id.cycle_advertisement_layout)
    RelativeLayout advertisementLayout = null;
    @BindView(R.id.advertise_hint)
    TextView advertisementHint = null;
    @BindView(R.id.advertise_indicator)
    RoundNavigationIndicator advertiseIndicator = null;
    private PagerAdapter cycleViewPagerAdapter = new PagerAdapter() {
        // Each page object is the inflated view itself, so identity comparison is enough.
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public int getCount() {
            return GeneralInfoManager.getInstance().getQuoteHeadInformationList().size();
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // position is used directly as a list index; it stays in range while the list still
            // has getCount() items.
            QuoteHeadInformationResponseModel.QuoteHeadInformation quoteHeadInformation = GeneralInfoManager.getInstance().getQuoteHeadInformationList().get(position);
            // A null entry still gets an empty header layout, so every position has a page to
            // show.
            if (quoteHeadInformation != null) {
                LinearLayout item = (LinearLayout) ZiXunSubview.this.getLayoutInflater().inflate(R.layout.item_news_header, null);
                SimpleDraweeView headerSDV = (SimpleDraweeView) item.findViewById(R.id.header_sdv);
                // The image address is a fixed base address followed by the item's image path, and
                // animated images start playing on their own.
                DraweeController dc = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("http://images.example:7027/" + quoteHeadInformation.getImageUrl())).build();
                headerSDV.setController(dc);
                container.addView(item);
                return item;
            }
            // Inflated without a parent and added by hand, as in the non-null branch.
            LinearLayout view = (LinearLayout) ZiXunSubview.this.getLayoutInflater().inflate(R.layout.item_news_header, null);
            container.addView(view);
            return view;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    };

    public ZiXunSubview(Context context) {
        super(context);
        this.currentCircularViewPagerSelectedPosition = -1;
        init(context);
    }

    public ZiXunSubview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentCircularViewPagerSelectedPosition = -1;
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is false, so the view is added explicitly on the next line and becomes this
        // view's only child.
        this.innerView = (LinearLayout) getLayoutInflater().inflate(R.layout.main_subview_zixun_layout, this, false);
        addView(this.innerView);
        // Binding must come before the list check, since both branches use bound fields.
        ButterKnife.bind(this, this.innerView);
        this.context = context;
        if (GeneralInfoManager.getInstance().getQuoteHeadInformationList().size() > 0) {
            recreateViewPageAdapter();
        } else {
            // An empty list hides the whole banner. No adapter is set and no
            // timer is started.
            this.advertisementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the pager: for a list of 3 items the title shows item 0, the indicator gets 3 dots
     * with the first selected, then listeners are attached, the adapter is set and the timer
     * starts.
     */
    private void recreateViewPageAdapter() {
        if (GeneralInfoManager.getInstance().getQuoteHeadInformationList() != null && GeneralInfoManager.getInstance().getQuoteHeadInformationList().size() > 0) {
            this.advertisementHint.setText(GeneralInfoManager.getInstance().getQuoteHeadInformationList().get(0).getInfoTitle());
            this.advertiseIndicator.setLenght(GeneralInfoManager.getInstance().getQuoteHeadInformationList().size());
            this.advertiseIndicator.setSelected(0);
            this.advertiseIndicator.draw();
            this.circularViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int currentPos) {
                    // Stored so that onSingleTouch can open the page that is showing.
                    ZiXunSubview.this.currentCircularViewPagerSelectedPosition = currentPos;
                    // currentPos is used as an index into the shared list for the title, and the
                    // indicator is redrawn to match.
                    ZiXunSubview.this.advertisementHint.setText(GeneralInfoManager.getInstance().getQuoteHeadInformationList().get(currentPos).getInfoTitle());
                    ZiXunSubview.this.advertiseIndicator.setSelected(currentPos);
                    ZiXunSubview.this.advertiseIndicator.draw();
                }
            });
            this.circularViewPager.setOnSingleTouchListener(new CycleViewPager.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {
                    // Skips taps while no page has been selected yet, which is the -1 state.
                    if (ZiXunSubview.this.currentCircularViewPagerSelectedPosition >= 0) {
                        QuoteHeadInformationResponseModel.QuoteHeadInformation detailInformation = GeneralInfoManager.getInstance().getQuoteHeadInformationList().get(ZiXunSubview.this.currentCircularViewPagerSelectedPosition);
                        Intent item_intent = new Intent(ZiXunSubview.this.getContext(), CommonURLActivity.class);
                        item_intent.putExtra(CommonURLActivity.PARAMS_URL, detailInformation.getDetailsUrl());
                        ZiXunSubview.this.getContext().startActivity(item_intent);
                    }
                }
            });
            // Set after the listeners so the first page change is already observed, and the timer
            // starts last.
            this.circularViewPager.setAdapter(this.cycleViewPagerAdapter);
            this.circularViewPager.startTimer();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.innerView != null) {
            // left - left and top - top are 0, so the inner view fills this view from its own
            // origin; with left 10 and right 110 it gets x from 0 to 100.
            this.innerView.layout(left - left, top - top, right - left, bottom - top);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this view's own size; the inner view is measured with the same specs so it
        // has a size before onLayout places it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.innerView != null) {
            this.innerView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
