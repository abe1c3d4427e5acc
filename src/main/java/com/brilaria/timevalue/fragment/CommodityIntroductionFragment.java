/*
 * Shows the "introduction" tab of a commodity detail page. On the first view creation it inflates
 * the layout, binds the views with ButterKnife, shows a progress view and requests the commodity's
 * information for the code passed in the arguments. The callback hides the progress view and then
 * either shows a toast or alert, or switches to the content view and fills the text fields and the
 * image gallery from the parsed model. The inflated view is cached in totalView, so later
 * onCreateView calls return it without sending a new request. CommodityCycleViewAdapter starts
 * loading every gallery image up front and, for each page, uses either an already loaded bitmap or
 * a Fresco view.
 */
package com.brilaria.timevalue.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.model.http.QuoteCommodityInfoResponseModel;
import com.brilaria.timevalue.util.QuoteAPIUtil;
import com.brilaria.timevalue.view.RoundNavigationIndicator;
import com.vane.widget.cycleviewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 类说明：商品详情页面的“资料介绍”
 */
public class CommodityIntroductionFragment extends CommodityInfoBaseFragment {

    //Fragment产生时的Bundle标志字符串
    public static final String COMMODITY_CODE_KEY = "COMMODITY_CODE_KEY";
    public static final String COMMODITY_NAME_KEY = "COMMODITY_NAME_KEY";

    /**
     * Loading overlay: it is the only thing shown while the request runs, and it is hidden once
     * any reply or failure arrives.
     */
    @BindView(R.id.ready_wait_layout)
    RelativeLayout processingView;
    /**
     * Scroll view holding all commodity details; it is made visible only after a reply whose model
     * reports success.
     */
    @BindView(R.id.total_introduce_layout)
    ScrollView totalIntroduceLayout;

    /**
     * Container of the image gallery and its indicator; it is set to GONE when the reply carries
     * no large images.
     */
    @BindView(R.id.cycle_introduce)
    RelativeLayout cycleIntroduceLayout;
    /**
     * The pager and the indicator are kept in step: each page selection moves the indicator's
     * selected dot to the same index.
     */
    @BindView(R.id.introduce_pageviewer)
    CycleViewPager intrudocePageViewer;
    @BindView(R.id.introduce_indicator)
    RoundNavigationIndicator intrudoceIndicator;

    /**
     * Text fields filled in updateAllCommodityInfo, one per model getter; commodityValue gets the
     * shortened number from roundToShortString.
     */
    @BindView(R.id.commodity_value)
    TextView commodityValue;
    @BindView(R.id.name)
    TextView commodityName;
    @BindView(R.id.nationality)
    TextView commodityNationality;
    @BindView(R.id.volk)
    TextView commodityVolk;
    @BindView(R.id.birthday)
    TextView commodityBirtyday;
    @BindView(R.id.profession)
    TextView commodityProfession;
    @BindView(R.id.graduation)
    TextView commodityGraduation;
    @BindView(R.id.experiance)
    TextView commodityExperiance;
    @BindView(R.id.achievement)
    TextView commodityAchievemnt;
    @BindView(R.id.timerange)
    TextView commodityTimerange;


    //本Fragment的View对象
    private View totalView;
    //视图是否被重建，用于标识首次加载
    private boolean isViewRebuilt = true;


    /**
     * Returns the cached view when one exists, so the request and the wait view run only on the
     * first call for this fragment instance; isViewRebuilt records which branch was taken.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (totalView != null) {
            isViewRebuilt = false;
            return totalView;
        }
        isViewRebuilt = true;
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        totalView = inflater.inflate(R.layout.fragment_info_introduce, container, false);

        //初始化ButerKnife
        ButterKnife.bind(this, totalView);

        //呈现等待进度条视图
        displayWaitProcess();

        //获取本Fragment的创建参数
        Bundle arg = getArguments();
        // Requires the fragment to have been created with an arguments Bundle, since a null from
        // getArguments() would throw here; getString yields null if the key is absent.
        String commodityCode = arg.getString(COMMODITY_CODE_KEY);
        arg.getString(COMMODITY_NAME_KEY);

        //http通信获取商品基本信息
        QuoteAPIUtil.quoteCommodityInformation(commodityCode, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                //如果需要，隐藏所有进度条
                hideAllProcess();

                //校验和解析应答
                if (response == null) {//检查应答
                    // hideAllProcess above leaves both views hidden, so on this and the other
                    // error paths the page stays blank apart from the toast or alert.
                    displayDefaultToast("无法获取基本信息");
                } else {
                    // Parsing may yield null, and that case is treated like a missing reply.
                    QuoteCommodityInfoResponseModel m = QuoteAPIUtil.parseQuoteCommodityInformation(response);

                    if (m == null) {//校验失败
                        displayDefaultToast("无法获取基本信息");
                        return;
                    }

                    if (!m.isSucceeded()) {//业务处理失败
                        // Shows the server's own message in an alert when it has one; a null or
                        // empty message falls back to the generic toast.
                        if (m.getMessage() != null && m.getMessage().length() > 0) {
                            displayDefaultAlert(m.getMessage(), null);
                        } else {
                            displayDefaultToast("无法获取基本信息");
                        }

                    } else {//业务处理成功

                        //重新显示先前隐藏的View，以正常方式显示页面
                        displayCommonProcess();

                        //依次将模型里面的字段显示到文本框中
                        updateAllCommodityInfo(m);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                // A network or HTTP failure ends the same way as an empty reply: the content view
                // stays hidden and only the toast appears.
                hideAllProcess();
                displayDefaultToast("无法获取基本信息");
            }
        });
        // Returned before the reply arrives; the callback fills this already-returned view later.
        return totalView;
    }

    /**
     * Copies each model field into its text view, then sets up the gallery only when the big-image
     * list is non-empty; otherwise it removes the gallery area from the layout. Expects
     * getBigImageUrlList() to be non-null.
     */
    private void updateAllCommodityInfo(QuoteCommodityInfoResponseModel m) {
        //更新所有的文字内容
        commodityValue.setText(roundToShortString(m.getSocialValue()));
        commodityName.setText(m.getProName());
        commodityNationality.setText(m.getNationality());
        commodityVolk.setText(m.getVolk());
        commodityBirtyday.setText(m.getBirthday());
        commodityProfession.setText(m.getWork());
        commodityGraduation.setText(m.getSchool());
        commodityExperiance.setText(m.getExperience());
        commodityAchievemnt.setText(m.getAchievement());
        commodityTimerange.setText(m.getTimeRange());

        //更新图片
        if (m.getBigImageUrlList().size() > 0) {
            //如果传回来大图列表不为空，更新图片
            intrudoceIndicator.setLenght(m.getBigImageUrlList().size());
            // The indicator is sized to the image count and starts at dot 0, matching the pager's
            // first page.
            intrudoceIndicator.setSelected(0);
            intrudoceIndicator.draw();
            // Only onPageSelected does work: it moves the indicator to the newly selected page and
            // redraws it.
            intrudocePageViewer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int currentPos) {
                    intrudoceIndicator.setSelected(currentPos);
                    intrudoceIndicator.draw();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Each relative path from the reply gets the fixed image host as a prefix, in the same
            // order, so pager position i maps to the i-th image.
            List<String> fullUrlList = new ArrayList<>();
            for (String url : m.getBigImageUrlList()) {
                fullUrlList.add("http://images.example:7027/" + url);
            }
            // The adapter starts downloading every image as soon as it is constructed, before any
            // page is shown.
            intrudocePageViewer.setAdapter(new CommodityCycleViewAdapter(getContext(), fullUrlList));
            intrudocePageViewer.startTimer();
        } else {
            //传回来的大图列表为空，则隐藏大图画廊
            cycleIntroduceLayout.setVisibility(View.GONE);
        }
    }

    //将数值类型转化为短字符串
    private String roundToShortString(double targetNumber) {
        String res;
        // Picks the unit using strict thresholds and prints two decimals. For example, 123456789
        // gives "1.23亿" and 25000 gives "2.50万". Exactly 10000 is not above the threshold, so it
        // gives "10000.00", and exactly 100000000 likewise gives "10000.00万". Negative values
        // always take the plain branch.
        if (targetNumber > 100000000) {
            res = String.format("%.2f亿", targetNumber / 100000000);
        } else if (targetNumber > 10000) {
            res = String.format("%.2f万", targetNumber / 10000);
        } else {
            res = String.format("%.2f", targetNumber);
        }
        return res;
    }

    //显示等待进度条，同时隐藏其余View
    private void displayWaitProcess() {
        processingView.setVisibility(View.VISIBLE);
        totalIntroduceLayout.setVisibility(View.INVISIBLE);
    }

    //隐藏所有进度条和业务视图
    private void hideAllProcess() {
        // Used when the request finishes, before the outcome is known; on success,
        // displayCommonProcess then reveals the content.
        processingView.setVisibility(View.INVISIBLE);
        totalIntroduceLayout.setVisibility(View.INVISIBLE);
    }

    //显示常规业务视图，同时隐藏进度条
    private void displayCommonProcess() {
        processingView.setVisibility(View.INVISIBLE);
        totalIntroduceLayout.setVisibility(View.VISIBLE);
    }

    //内部类：商品详情大图画廊播放器适配器
    private class CommodityCycleViewAdapter extends PagerAdapter {

        /**
         * Replaced by the constructor argument; its size is the page count.
         */
        private List<String> urlList = new ArrayList<>();
        /**
         * Parallel to urlList: slot i holds the bitmap for URL i once it is loaded, and null until
         * then.
         */
        private List<Bitmap> cyclePageViewBitmap = new ArrayList<>();
        private Context context;

        public CommodityCycleViewAdapter(Context context, List<String> urlList) {
            this.urlList = urlList;
            this.context = context;
            //启动所有URL的图片加载
            for (int i = 0; i < urlList.size(); i++) {
                // The null slot is added before the load starts, so set(index) in the callback is
                // always in range.
                cyclePageViewBitmap.add(null);
                // Copied into a final local so that the anonymous listener captures this
                // iteration's index.
                final int index = i;
                ImageLoader.getInstance().loadImage(urlList.get(i), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        cyclePageViewBitmap.set(index, loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by their root view, which is the object instantiateItem returns
            // and destroyItem removes.
            return view == object;
        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // The choice is made only when a page is instantiated. A page already built with the
            // Fresco view keeps it after its bitmap arrives, until the pager recreates that page.
            if (cyclePageViewBitmap.get(position) == null) {
                //这张大图，目前还没有加载完毕，就放一个fresco的控件在这里
                view = getActivity().getLayoutInflater().inflate(R.layout.item_comodity_gallery, null);
                SimpleDraweeView commodity_sdv = (SimpleDraweeView) view.findViewById(R.id.commodity_sdv);
                // Fresco loads the same URL on its own; tap-to-retry lets the user reload the
                // image after a failure.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(urlList.get(position))
                        .setTapToRetryEnabled(true)
                        .build();
                commodity_sdv.setController(controller);
                // The inflated view is added to the pager container here and returned at the end
                // of the method.
                container.addView(view);
            } else {
                //这张大图，目前已经加载完毕，就放一个ImageView在这里
                RelativeLayout rl = new RelativeLayout(context);
                ImageView ivTemp = new ImageView(context);
                ivTemp.setScaleType(ImageView.ScaleType.FIT_XY); // 拉伸填满整个组件
                ivTemp.setImageBitmap(cyclePageViewBitmap.get(position));
                // The ImageView fills its RelativeLayout wrapper, and the wrapper is the object
                // returned for this page.
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rl.addView(ivTemp, lp1);
                container.addView(rl);
                return rl;
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's root view, which is the same object instantiateItem returned.
            container.removeView((View) object);
        }
    }
}
