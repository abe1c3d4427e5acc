/*
 * Shows a commodity's day K-line chart together with its current price, change, open, high, low
 * and volume. initDrawingData subscribes to the event bus, fills the price labels from the cached
 * quote detail and starts downloading the day-line files. Quote detail events then refresh the
 * labels, and K-line events supply live bars. The downloaded files and the live bars are held in
 * two fields that stay null until their source answers, and whichever arrives second triggers
 * displayKLine, which merges both into one date-descending list for the drawing view.
 * stopDrawingData unregisters from the event bus and pairs with initDrawingData.
 */
package com.brilaria.timevalue.view.detail.kline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.manager.ProductQuoteDetailCacheManager;
import com.brilaria.timevalue.model.common.KLineInfoModel;
import com.brilaria.timevalue.model.detailgraph.KLineDrawingData;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.model.master.KLineFileData;
import com.brilaria.timevalue.socket.communication.msg.KLineDataMessage;
import com.brilaria.timevalue.socket.communication.msg.ProductQuoteDetailMessage;
import com.brilaria.timevalue.util.DownloadUtil;
import com.brilaria.timevalue.view.detail.QuoteDetailBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuoteKLineView extends QuoteDetailBaseView {
    private static final String NO_DATA_MARK = "——";

    @BindView(R.id.drawing_view) QuoteKLineDrawingView drawingView;

    @BindView(R.id.curr_price) TextView currPrice;
    @BindView(R.id.curr_delta) TextView currDelta;
    @BindView(R.id.high_price) TextView highPrice;
    @BindView(R.id.low_price) TextView lowPrice;
    @BindView(R.id.open_price) TextView openPrice;
    @BindView(R.id.volumn) TextView volumn;

    /**
     * Colors for a value above, below or equal to yesterday's balance price; ButterKnife fills
     * them together with the views.
     */
    @BindColor(R.color.common_plus_font_color) int plusColor;
    @BindColor(R.color.common_minus_font_color) int minusColor;
    @BindColor(R.color.common_dark_font_color) int grayColor;

    private LinearLayout innerView;
    private KLineDrawingData kLineData = null;

    /**
     * Downloaded day-line files; null until the download callback runs, then never set to null
     * again, since an empty list stands for a null download result.
     */
    private List<KLineFileData> tempKLineFileList;
    /**
     * Live bars from the latest matching KLineDataMessage; null until one arrives, and replaced by
     * each later message's list.
     */
    private List<KLineDataMessage.KLineData> tempKLineDataList;

    public QuoteKLineView(Context context) {
        super(context);
        init(context);
    }

    public QuoteKLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void displaySelectedLine(KLineInfoModel.KLineItem item) {
        displaySelectedItem(item);
    }

    private void init(Context context) {
        // Inflated without attaching so it can be added explicitly as the single child that
        // onLayout and onMeasure below size to fill this view.
        innerView = (LinearLayout) getLayoutInflater().inflate(R.layout.quote_detail_kline, this, false);
        addView(innerView);

        // Binding against innerView makes ButterKnife look up the ids inside the inflated layout,
        // so this must run before any method that touches the bound fields.
        ButterKnife.bind(this, innerView);
    }

    @Override
    public void initDrawingData() {
        // Registering before the download starts means quote detail and K-line messages posted
        // while the download is running are delivered here.
        EventBusWrapper.register(this);

        // The cached detail, if any, fills the labels at once; later quote detail events overwrite
        // them.
        ProductQuoteDetailMessage.ProductQuoteDetail cachedDetail = ProductQuoteDetailCacheManager.getInstance().getProductQuoteDetail(commodityModel.getMarketCode(), commodityModel.getCommodityCode());
        if(cachedDetail!=null) {
            initDisplay(cachedDetail);
        }

        DownloadUtil.downloadAllFileData(commodityModel.getCommodityCode(), DownloadUtil.DownloadFileType.DownloadFileType_DayLine, new DownloadUtil.DownloadAllFileCallback() {
            @Override
            public void onCallback(List<KLineFileData> kLineFileDataList) {
                // A null result is stored as an empty list so the merge can still run with live
                // data alone.
                if (kLineFileDataList != null)  tempKLineFileList = kLineFileDataList;
                else                            tempKLineFileList = new ArrayList<>();
                // draw only once both the downloaded files and the live data are available
                if (tempKLineFileList != null && tempKLineDataList != null)
                    displayKLine(tempKLineFileList, tempKLineDataList);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchQuoteDetailMessage(ProductQuoteDetailMessage event) {
        // Only the first detail in the message is looked at, and it is used only when its code
        // matches this commodity.
        if (event != null && event.getProductQuoteDetailList().size() > 0) {
            ProductQuoteDetailMessage.ProductQuoteDetail model = event.getProductQuoteDetailList().get(0);
            if (commodityModel.getCommodityCode().equals(model.getCode())) {
                initDisplay(model);
            }
        }
    }

    @Override
    public void stopDrawingData() {
        EventBusWrapper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKLineDataMessage(KLineDataMessage msg) {
        // Messages for other commodities are dropped; for a matching one the whole live list
        // replaces the previous one.
        if (commodityModel.getCommodityCode().equals(msg.getCode())) {
            tempKLineDataList = msg.getKlineDataList();
            if (tempKLineFileList != null && tempKLineDataList != null)
                displayKLine(tempKLineFileList, tempKLineDataList);
        }
    }

    /**
     * Builds one list from the live bars and every downloaded file's items, converting each file
     * item field by field into a KLineDataMessage.KLineData, then sorts it by date, newest first,
     * and hands it to the drawing view. The reversals work in place on the caller's lists, so each
     * call flips the stored lists; the final order is set only by the date sort, and since
     * Collections.sort is stable, bars with equal dates keep their insertion order, live ones
     * ahead of file ones.
     */
    private void displayKLine(List<KLineFileData> localDataList, List<KLineDataMessage.KLineData> newDataList) {
        List<KLineDataMessage.KLineData> resultList = new ArrayList<>();
        // File items are merged whenever a file was downloaded. With no file, only the live data
        // is shown.
        if (localDataList.size() > 0)
        {
            if (newDataList.size() > 0) {
                Collections.reverse(newDataList);
                resultList.addAll(newDataList);
            }

            // Files are walked from last to first, and each file's own items are reversed before
            // copying.
            for (int i=localDataList.size()-1;i>=0;i--)
            {
                KLineFileData localData = localDataList.get(i);
                if(localData.getkLineFileDataItemList()!=null && localData.getkLineFileDataItemList().size()>0) {
                    Collections.reverse(localData.getkLineFileDataItemList());

                    for (KLineFileData.KLineFileDataItem klfDataItem : localData.getkLineFileDataItemList()) {
                        KLineDataMessage.KLineData klfd = new KLineDataMessage.KLineData();
                        klfd.setTotalAmount(klfDataItem.totalAmount);
                        klfd.setBalancePrice(klfDataItem.balancePrice);
                        klfd.setClosePrice(klfDataItem.closePrice);
                        // The file's yyyymmdd date becomes the bar date that the sort below
                        // compares.
                        klfd.setDate(klfDataItem.yyyymmddDate);
                        klfd.setHighPrice(klfDataItem.highPrice);
                        klfd.setLowPrice(klfDataItem.lowPrice);
                        klfd.setReserveCount(klfDataItem.reserveCount);
                        klfd.setTotalMoney(klfDataItem.totalMoney);
                        klfd.setOpenPrice(klfDataItem.openPrice);

                        resultList.add(klfd);
                    }
                }
            }
        }
        else {
            if (newDataList.size() > 0) {
                Collections.reverse(newDataList);
                resultList.addAll(newDataList);
            }
        }
        // newest date first
        Collections.sort(resultList, new Comparator<KLineDataMessage.KLineData>() {
            @Override
            public int compare(KLineDataMessage.KLineData data1, KLineDataMessage.KLineData data2) {
                // Dates are compared as doubles, and a larger date value is placed first.
                double time1 = data1.getDate();
                double time2 = data2.getDate();

                if(time1>time2)
                    return -1;
                else if(time1<time2)
                    return 1;
                return 0;
            }
        });

        // The drawing view receives the merged list as built here; a click listener with an empty
        // body is set again on every redraw.
        drawingView.setKlineDataList(resultList);
        drawingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void displaySelectedItem(KLineInfoModel.KLineItem selectedItem) {
    }

    /**
     * Fills the price labels from one quote detail, using the commodity's price format and
     * coloring each value against yesterday's balance price: plus color above, minus color below,
     * gray when equal. Zero current, open, high and low prices count as absent and leave their
     * label text unchanged, while volume is always written.
     */
    private void initDisplay(ProductQuoteDetailMessage.ProductQuoteDetail model) {
        float yesterdayClosePrice = model.getYesterdayBalancePrice();
        float lastPrice = model.getCurrentPrice();

        float delta = lastPrice - yesterdayClosePrice;
        // For example, yesterday 100 and last 103 give delta 3 and 0.03, which is shown as 3.00%.
        // Without a yesterday price (a newly listed commodity) the change shows as 0.
        float deltaPercentage = yesterdayClosePrice != 0 ? (delta / yesterdayClosePrice) : 0;

        String format = getPriceFormat(getCommodityModel());

        // With no last price, neither the current price nor the change label is touched.
        if (lastPrice != 0.0f) {
            if (format == null) {
                // The int cast truncates, so a last price of 103.9 is shown as 103.
                currPrice.setText(String.format("%d", (int) lastPrice));
            } else {
                currPrice.setText(String.format(format, lastPrice));
            }

            if (lastPrice > yesterdayClosePrice) {
                currPrice.setTextColor(plusColor);
            } else if (lastPrice < yesterdayClosePrice) {
                currPrice.setTextColor(minusColor);
            } else {
                currPrice.setTextColor(grayColor);
            }

            if (format == null) {
                currDelta.setText(String.format("%d  %.2f", (int) delta, deltaPercentage*100) + "%");
            } else {
                currDelta.setText(String.format(format + "  %.2f", delta, deltaPercentage*100) + "%");
            }
            if(delta>0.0f) {
                currDelta.setTextColor(plusColor);
            } else if(delta<0.0f) {
                currDelta.setTextColor(minusColor);
            } else {
                currDelta.setTextColor(grayColor);
            }

            // This text replaces the change text set above, joining the formatted change and the
            // percentage with a single space; with format null, delta 3 and percentage 0.03 give
            // "3 3.00%".
            String deltaPercentageTxt = String.format("%.2f", deltaPercentage*100);
            if(format==null) {
                deltaPercentageTxt = String.format("%d", (int) delta) + " " + deltaPercentageTxt + "%";
                currDelta.setText(deltaPercentageTxt);
            } else {
                deltaPercentageTxt = String.format(format, delta) + " " + deltaPercentageTxt + "%";
                currDelta.setText(deltaPercentageTxt);
            }
        }

        if (model.getOpenPrice() != 0.0f) {
            if (format == null) {
                openPrice.setText(String.format("%d", (int) model.getOpenPrice()));
            } else {
                openPrice.setText(String.format(format, model.getOpenPrice()));
            }
        }
        // The open color is applied even when the open price is zero, so a zero open against a
        // positive balance price gets the minus color.
        if(model.getOpenPrice() > yesterdayClosePrice) {
            openPrice.setTextColor(plusColor);
        } else if(model.getOpenPrice() < yesterdayClosePrice) {
            openPrice.setTextColor(minusColor);
        } else {
            openPrice.setTextColor(grayColor);
        }

        if (model.getHighPrice() != 0.0f) {
            if (format == null) {
                highPrice.setText(String.format("%d", (int) model.getHighPrice()));
            } else {
                highPrice.setText(String.format(format, model.getHighPrice()));
            }
            if(model.getHighPrice() > yesterdayClosePrice) {
                highPrice.setTextColor(plusColor);
            } else if(model.getHighPrice() < yesterdayClosePrice) {
                highPrice.setTextColor(minusColor);
            } else {
                highPrice.setTextColor(grayColor);
            }
        }
        if (model.getLowPrice() != 0.0f) {
            if (format==null) {
                lowPrice.setText(String.format("%d", (int) model.getLowPrice()));
            } else {
                lowPrice.setText(String.format(format, model.getLowPrice()));
            }
            if(model.getLowPrice() > yesterdayClosePrice) {
                lowPrice.setTextColor(plusColor);
            } else if(model.getLowPrice() < yesterdayClosePrice) {
                lowPrice.setTextColor(minusColor);
            } else {
                lowPrice.setTextColor(grayColor);
            }
        }

        // Volume is neither zero-checked nor colored by direction.
        volumn.setText(String.format("%d", model.getTotalAmount()));
        volumn.setTextColor(grayColor);
    }

    // null means prices are shown as integers
    private String getPriceFormat(Commodity commodity) {
        // The spread picks the decimals: 1 or more gives integers, from 0.1 up to below 1 gives
        // one decimal, below 0.1 gives two; for example spread 0.5 gives "%.1f" and a price of
        // 103.27 shows as 103.3.
        return commodity.getSpread() >= 1.0
                ? null : (commodity.getSpread() >= 0.1 ? "%.1f" : "%.2f");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child positions are relative to this view, so the inner layout is placed at 0,0 with
        // this view's width and height.
        innerView.layout(l-l, t-t, r-l, b-t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The inner view is measured with the same specs as this view so it can fill it.
        innerView.measure(widthMeasureSpec, heightMeasureSpec);
    }
}
