/*
 * Shows the detail screen for one Commodity received as a serializable extra. The screen holds
 * three stacked chart views (position, time line and K line) with one visible at a time, a pager
 * of info tabs, and buttons to buy, sell and book. onCreate binds the views and reads the
 * commodity, then initAllView hands the commodity to each chart and sends quote and K-line fetch
 * messages over the long connection channel. Event bus status changes re-run initAllView when the
 * connection activates and otherwise stop all chart drawing. Buy and sell post a JumpTradeEvent
 * and then close this screen.
 */
package com.brilaria.timevalue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.JumpTradeEvent;
import com.brilaria.timevalue.event.LongConnectionStatusChangeEvent;
import com.brilaria.timevalue.fragment.CommodityIntroductionFragment;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.socket.communication.QuoteServerLongCommunicationChannel;
import com.brilaria.timevalue.socket.communication.msg.FetchAndRegistQuoteMessage;
import com.brilaria.timevalue.socket.communication.msg.FetchKLineMessage;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.view.detail.kline.QuoteKLineView;
import com.brilaria.timevalue.view.detail.position.QuotePositionView;
import com.brilaria.timevalue.view.detail.timeline.QuoteTimeLineView;
import com.brilaria.timevalue.view.layoutmanager.MyViewPager;
import com.brilaria.timevalue.view.layoutmanager.VerticalScrollView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuoteDetailMainActivity extends BaseActivity {
    /**
     * Extra key under which the Commodity arrives; tryst forwards the commodity to TrystActivity
     * under the same key.
     */
    public static final String KEY_COMMODITY_INFO = "KEY_COMMODITY_INFO";

    /**
     * Colour of the selected tab label in setBarItemSelected; textColorNormal colours the other
     * two labels.
     */
    @BindColor(R.color.blue_500)
    int textColorPress;
    @BindColor(R.color.black)
    int textColorNormal;
    @BindView(R.id.pager1)
    MyViewPager pager;
    @BindView(R.id.indicator1)
    TabPageIndicator indicator;
    @BindView(R.id.detail_position_1)
    QuotePositionView detailPositionView1;
    @BindView(R.id.detail_kline_1)
    QuoteKLineView detailKLineView1;
    @BindView(R.id.detail_timeline_1)
    QuoteTimeLineView detailTimelineView1;
    @BindView(R.id.detail_container)
    FrameLayout detailContainer;
    @BindView(R.id.tv_pankou)
    TextView pankouTextView;
    @BindView(R.id.tv_fenshi)
    TextView fenshiTextView;
    @BindView(R.id.tv_kline)
    TextView kLineTextView;
    @BindView(R.id.left_top_button)
    ImageButton leftButton;
    @BindView(R.id.right_top_button)
    ImageButton rightButton;
    @BindView(R.id.title_text)
    TextView titleView;
    @BindView(R.id.content_sc)
    VerticalScrollView content_cs;
    /**
     * Supplies both the pager's page count and its tab titles, so it must be filled before the
     * adapter is set.
     */
    private List<String> commodityDetailTitleList = new ArrayList<String>();
    private CommodityInfoAdapter commodityInfoAdapter;
    /**
     * Read once in onCreate; initAllView and the adapter call methods on it, so a launch without
     * the extra fails there.
     */
    private Commodity commodityModel;

    /**
     * Each of the three tab handlers passes a fixed index to setBarItemSelected: 0 shows the
     * position view, 1 the time line view and 2 the K-line view.
     */
    @OnClick(R.id.tv_pankou)
    void onPankouClicked(TextView pankou) {
        setBarItemSelected(0);
    }

    @OnClick(R.id.tv_fenshi)
    void onFenshiClicked(TextView fenshi) {
        setBarItemSelected(1);
    }

    @OnClick(R.id.tv_kline)
    void onKLineClicked(TextView kline) {
        setBarItemSelected(2);
    }

    /**
     * 点击买入
     */
    @OnClick(R.id.buy_tv)
    void buy() {
        // Missing login info stops the action here: only a toast is shown and no event is posted.
        if (UserInfoManager.getInstance().getUserLoginInfo() == null) {
            ToastUtil.showLongToast(QuoteDetailMainActivity.this, "请先登录，才能买入");
        } else {
            //跳转到买入卖出
            JumpTradeEvent jumpEvent = new JumpTradeEvent();
            jumpEvent.setCommodityModel(commodityModel);
            jumpEvent.setJumpType(JumpTradeEvent.JumpTradeType.JumpTradeType_Buy);
            // The event carries the commodity and the buy direction to whichever subscriber
            // handles trading, and this screen then finishes.
            EventBusWrapper.post(jumpEvent);
            finish();
        }
    }

    /**
     * 点击卖出
     */
    @OnClick(R.id.sell_tv)
    void sell() {
        if (UserInfoManager.getInstance().getUserLoginInfo() == null) {
            ToastUtil.showLongToast(QuoteDetailMainActivity.this, "请先登录，才能卖出");
        } else {
            //跳转到买入卖出
            JumpTradeEvent jumpEvent = new JumpTradeEvent();
            jumpEvent.setCommodityModel(commodityModel);
            jumpEvent.setJumpType(JumpTradeEvent.JumpTradeType.JumpTradeType_Sell);
            EventBusWrapper.post(jumpEvent);
            finish();
        }
    }

    /**
     * 点击预约
     */
    @OnClick(R.id.tryst_tv)
    void tryst() {
        // Unlike buy and sell, the booking screen is started directly and this screen stays open
        // underneath.
        if (UserInfoManager.getInstance().getUserLoginInfo() == null) {
            ToastUtil.showLongToast(QuoteDetailMainActivity.this, "请先登录，才能预约");
        } else {
            //跳转到预约
            Intent mIntent = new Intent(this, TrystActivity.class);
            mIntent.putExtra(KEY_COMMODITY_INFO, commodityModel);
            startActivity(mIntent);
        }
    }

    /**
     * 点击更多
     */
    @OnClick(R.id.more_tv)
    void more() {
        ToastUtil.showShortToast(QuoteDetailMainActivity.this, "暂未开通更多功能");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_detail_main);
        initControls();
        // The starting visibility matches tab 0, but the label colours stay as laid out until a
        // tab is clicked.
        detailPositionView1.setVisibility(View.VISIBLE);
        detailTimelineView1.setVisibility(View.INVISIBLE);
        detailKLineView1.setVisibility(View.INVISIBLE);
        // Must be read before initAllView, which calls methods on it.
        commodityModel = (Commodity) getIntent().getSerializableExtra(KEY_COMMODITY_INFO);
        initAllView();
        // Registered last, so a status event cannot reach initAllView before the views and the
        // commodity are set.
        EventBusWrapper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLongConnectionStatusChangeEvent(LongConnectionStatusChangeEvent event) {
        // On activation everything is fetched again and the pager is rebuilt; any other status
        // only stops the three charts from drawing.
        if (event.getConnectionStatus() == LongConnectionStatusChangeEvent.LongConnectionStatus.LongConnectionStatus_Activated) {
            this.initAllView();
        } else {
            detailPositionView1.stopDrawingData();
            detailTimelineView1.stopDrawingData();
            detailKLineView1.stopDrawingData();
        }
    }

    /**
     * 初始化所有View
     */
    private void initAllView() {
        // Each chart receives the commodity before its initDrawingData call.
        detailPositionView1.setCommodityModel(commodityModel);
        detailPositionView1.initDrawingData();
        detailTimelineView1.setCommodityModel(commodityModel);
        detailTimelineView1.initDrawingData();
        detailKLineView1.setCommodityModel(commodityModel);
        detailKLineView1.initDrawingData();
        titleView.setText(commodityModel.getCommodityName());
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.ic_refresh_a);
        //获取初始商品的当前行情
        FetchAndRegistQuoteMessage fetchQuoteMessage = new FetchAndRegistQuoteMessage();
        fetchQuoteMessage.setCommodityInfo(commodityModel);
        fetchQuoteMessage.setPartialReturn(true);
        QuoteServerLongCommunicationChannel.getInstance().addMessageCommunication(fetchQuoteMessage, null);
        //获取K线数据
        FetchKLineMessage fetchKLineMessage = new FetchKLineMessage();
        fetchKLineMessage.setAll(true);
        fetchKLineMessage.setCommodityInfo(commodityModel);
        QuoteServerLongCommunicationChannel.getInstance().addMessageCommunication(fetchKLineMessage, null);
        // 重连时会再次调用，先清空避免标签重复
        commodityDetailTitleList.clear();
        commodityDetailTitleList.add("简介");
        commodityDetailTitleList.add("新闻");
        // A new adapter is built on every call. The list above holds two titles, so the pager
        // shows two pages.
        commodityInfoAdapter = new CommodityInfoAdapter(getSupportFragmentManager());
        // A limit of 2 retains pages up to two positions away, so with two pages both fragments
        // stay alive.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(commodityInfoAdapter);
        indicator.setViewPager(pager);

    }

    /**
     * 返回上级页面
     */
    @OnClick({R.id.left_top_button})
    void returnButtonClick(View returnButton) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first ensures no activation event can re-run initAllView after the charts
        // are stopped.
        EventBusWrapper.unregister(this);
        detailPositionView1.stopDrawingData();
        detailTimelineView1.stopDrawingData();
        detailKLineView1.stopDrawingData();
        super.onDestroy();
    }

    /**
     * Indices outside 0 to 2 change nothing.
     */
    private void setBarItemSelected(int position) {
        if (position == 0) {
            pankouTextView.setTextColor(textColorPress);
            fenshiTextView.setTextColor(textColorNormal);
            kLineTextView.setTextColor(textColorNormal);
            detailPositionView1.setVisibility(View.VISIBLE);
            detailTimelineView1.setVisibility(View.INVISIBLE);
            detailKLineView1.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            pankouTextView.setTextColor(textColorNormal);
            fenshiTextView.setTextColor(textColorPress);
            kLineTextView.setTextColor(textColorNormal);
            detailPositionView1.setVisibility(View.INVISIBLE);
            detailTimelineView1.setVisibility(View.VISIBLE);
            detailKLineView1.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            pankouTextView.setTextColor(textColorNormal);
            fenshiTextView.setTextColor(textColorNormal);
            kLineTextView.setTextColor(textColorPress);
            detailPositionView1.setVisibility(View.INVISIBLE);
            detailTimelineView1.setVisibility(View.INVISIBLE);
            detailKLineView1.setVisibility(View.VISIBLE);
        }
    }

    private void initControls() {
        //绑定Views
        ButterKnife.bind(this);
    }

    /**
     * Creates the pager's fragments on first request and caches them by position in
     * fragmentContainer.
     */
    class CommodityInfoAdapter extends FragmentPagerAdapter {
        /**
         * Holds up to four cached fragments, while the page count comes from
         * commodityDetailTitleList, which initAllView fills with two titles.
         */
        private Fragment[] fragmentContainer = new Fragment[4];

        public CommodityInfoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets a CommodityIntroductionFragment with the commodity code and name as
            // arguments, and any other position gets an empty Fragment. With two titles, for
            // example, position 1 is a plain Fragment.
            if (fragmentContainer[position] == null) {
                if (position == 0) {
                    fragmentContainer[position] = new CommodityIntroductionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(CommodityIntroductionFragment.COMMODITY_CODE_KEY, commodityModel.getCommodityCode());
                    bundle.putString(CommodityIntroductionFragment.COMMODITY_NAME_KEY, commodityModel.getCommodityName());
                    fragmentContainer[position].setArguments(bundle);
                } else {
                    fragmentContainer[position] = new Fragment();
                }
            }
            return fragmentContainer[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels follow the list order, so position 0 is labelled by its first entry.
            return commodityDetailTitleList.get(position);
        }

        @Override
        public int getCount() {
            return commodityDetailTitleList.size();
        }

    }

}
