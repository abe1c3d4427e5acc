/*
 * Shows a commodity's intraday time-line chart next to a five-level buy and sell quote panel with
 * the day's high, low, open, current price, change and total volume. initDrawingData registers
 * this view on the event bus, fills the panel from the cached quote detail and starts loading
 * one-minute history data. The download callback and the two @Subscribe handlers each store one
 * piece of shared state (history list, latest detail message, latest time-sharing message), and
 * whichever call completes the set hands all three to the drawing view; every later arrival
 * redraws. commodityModel must be set before initDrawingData runs, and stopDrawingData undoes the
 * registration.
 */
package com.brilaria.timevalue.view.detail.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.manager.ProductQuoteDetailCacheManager;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.model.master.KLineFileData;
import com.brilaria.timevalue.socket.communication.msg.GetTimeSharingMessage;
import com.brilaria.timevalue.socket.communication.msg.ProductQuoteDetailMessage;
import com.brilaria.timevalue.util.DownloadUtil;
import com.brilaria.timevalue.view.detail.QuoteDetailBaseView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuoteTimeLineView extends QuoteDetailBaseView {

    /**
     * Receives the minute list, detail message, commodity and history list together; it is never
     * called until all three stored values are non-null.
     */
    @BindView(R.id.drawing_view)
    QuoteTimeLineDrawingView drawingView;

    @BindView(R.id.buy_1_price)
    TextView buy1Price;
    @BindView(R.id.buy_1_volumn)
    TextView buy1Volumn;

    @BindView(R.id.buy_2_price)
    TextView buy2Price;
    @BindView(R.id.buy_2_volumn)
    TextView buy2Volumn;

    @BindView(R.id.buy_3_price)
    TextView buy3Price;
    @BindView(R.id.buy_3_volumn)
    TextView buy3Volumn;

    @BindView(R.id.buy_4_price)
    TextView buy4Price;
    @BindView(R.id.buy_4_volumn)
    TextView buy4Volumn;

    @BindView(R.id.buy_5_price)
    TextView buy5Price;
    @BindView(R.id.buy_5_volumn)
    TextView buy5Volumn;

    @BindView(R.id.sell_1_price)
    TextView sell1Price;
    @BindView(R.id.sell_1_volumn)
    TextView sell1Volumn;

    @BindView(R.id.sell_2_price)
    TextView sell2Price;
    @BindView(R.id.sell_2_volumn)
    TextView sell2Volumn;

    @BindView(R.id.sell_3_price)
    TextView sell3Price;
    @BindView(R.id.sell_3_volumn)
    TextView sell3Volumn;

    @BindView(R.id.sell_4_price)
    TextView sell4Price;
    @BindView(R.id.sell_4_volumn)
    TextView sell4Volumn;

    @BindView(R.id.sell_5_price)
    TextView sell5Price;
    @BindView(R.id.sell_5_volumn)
    TextView sell5Volumn;

    @BindView(R.id.high_price)
    TextView highPrice;
    @BindView(R.id.low_price)
    TextView lowPrice;
    @BindView(R.id.open_price)
    TextView openPrice;
    @BindView(R.id.curr_price)
    TextView currPrice;
    @BindView(R.id.curr_delta)
    TextView currDelta;

    @BindView(R.id.volumn)
    TextView volumn;

    /**
     * Price text turns this color when the price is above yesterday's balance price, minusColor
     * when below, and graySColor when equal; volumes and an unchanged delta also use graySColor.
     */
    @BindColor(R.color.common_plus_font_color)
    int  plusColor;

    @BindColor(R.color.common_minus_font_color)
    int   minusColor;

    @BindColor(R.color.common_dark_font_color)
    int graySColor;

    private static final String NO_DATA_MARK = "\u2014\u2014";

    private RelativeLayout innerView;

    /**
     * Null until the first matching ProductQuoteDetailMessage arrives through the event bus; the
     * cached detail shown by initDrawingData does not set it, so the chart waits for a pushed
     * message.
     */
    private ProductQuoteDetailMessage lastDetailMessage;
    /**
     * Null until the first non-empty time-sharing message for this commodity arrives; each later
     * match replaces it rather than merging lists.
     */
    private GetTimeSharingMessage lastTimeSharingMessage;
    /**
     * Stays null until the download callback runs, which holds back every draw until then; the
     * callback never leaves it null.
     */
    private List<KLineFileData> historyTimeLineList = null;

    public QuoteTimeLineView(Context context) {
        super(context);
        init(context);
    }

    public QuoteTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated without attaching so it can be added explicitly as this view's only child;
        // onLayout and onMeasure size this one view.
        innerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.quote_detail_timeline, this, false);

        addView(innerView);

        // Binding against innerView means every @BindView id must exist in quote_detail_timeline,
        // and it has to follow the inflate or all bound fields stay null.
        ButterKnife.bind(this, this.innerView);
    }

    @Override
    public void initDrawingData() {
        // Registration comes before the cached detail is shown so pushed quotes are delivered from
        // now on; stopDrawingData is the matching unregister.
        EventBusWrapper.register(this);

        // The cache lookup uses both market code and commodity code, so the panel can show values
        // immediately before any push arrives.
        ProductQuoteDetailMessage.ProductQuoteDetail quoteDetail = ProductQuoteDetailCacheManager
                .getInstance().getProductQuoteDetail(commodityModel.getMarketCode(), commodityModel.getCommodityCode());
        if (quoteDetail!=null)
        {
            displayPositionDetail(quoteDetail);
        }

        // History is requested by commodity code alone at one-minute granularity; the result is
        // only stored, and drawing still needs both pushed messages.
        DownloadUtil.downloadAllFileData(commodityModel.getCommodityCode(), DownloadUtil.DownloadFileType.DownloadFileType_1Minute, new DownloadUtil.DownloadAllFileCallback() {
            @Override
            public void onCallback(List<KLineFileData> fileKLineList) {
                // A null result is replaced with an empty list so the chart can still draw from
                // live minute data when no history is available.
                if (fileKLineList != null) {
                    historyTimeLineList = fileKLineList;

                }else{
                    historyTimeLineList = new ArrayList<>();
                }

                // If both pushed messages arrived before the download finished, this is the call
                // that produces the first draw.
                if (lastDetailMessage != null && lastTimeSharingMessage != null && historyTimeLineList!=null)
                    drawingView.setTimeLineList(lastTimeSharingMessage.getMinuteDataList(),lastDetailMessage, commodityModel, historyTimeLineList);
            }
        });


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchQuoteDetailMessage(ProductQuoteDetailMessage message)
    {
        // Only the first entry of the detail list is examined; a message for another commodity or
        // with an empty list changes nothing.
        if (message != null && message.getProductQuoteDetailList().size() > 0)
        {
            ProductQuoteDetailMessage.ProductQuoteDetail quoteDetail = message.getProductQuoteDetailList().get(0);
            // Matching is by commodity code only, not market code.
            if (commodityModel.getCommodityCode().equals(quoteDetail.getCode()))
            {
                displayPositionDetail(quoteDetail);

                // The whole message is kept, not just the matched entry, because the drawing view
                // takes the message itself.
                lastDetailMessage = message;
                if (lastDetailMessage != null && lastTimeSharingMessage != null && historyTimeLineList!=null)
                    drawingView.setTimeLineList(lastTimeSharingMessage.getMinuteDataList(), lastDetailMessage, commodityModel, historyTimeLineList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTimeSharingMessage(GetTimeSharingMessage message)
    {
        // Only a non-empty list whose response code matches this commodity is stored and redraws;
        // any other message leaves the stored one in place.
        if (message != null && message.getMinuteDataList().size() > 0 && message.getResponseCode().equals(commodityModel.getCommodityCode()))
        {
            // Replacing the stored message means the chart always gets the newest message's minute
            // list, paired with the latest detail and the history.
            lastTimeSharingMessage = message;
            if (lastDetailMessage != null && lastTimeSharingMessage != null && historyTimeLineList!=null)
                drawingView.setTimeLineList(lastTimeSharingMessage.getMinuteDataList() ,lastDetailMessage, commodityModel, historyTimeLineList);
        }
    }

    @Override
    public void stopDrawingData() {
        EventBusWrapper.unregister(this);
    }

    /**
     * Chooses the price format from the commodity's spread, and null means integer display via a
     * truncating cast. Spread 5 gives null, so 101.7 shows as "101"; spread 0.5 gives "%.1f", so
     * 101.7 shows as "101.7"; spread 0.05 gives "%.2f", so 12.3 shows as "12.30".
     */
    private String getPriceFormat(Commodity commodity) {
        String priceFormat;
        if (commodity.getSpread() >= 1.0)
            priceFormat = null;
        else if (commodity.getSpread() >= 0.1)
            priceFormat = "%.1f";
        else
            priceFormat = "%.2f";

        return priceFormat;
    }

    /**
     * Fills the panel from one quote detail, and every price color is judged against yesterday's
     * balance price. Each text field is written only when its data exists, so missing values leave
     * whatever the field showed before.
     */
    private void displayPositionDetail(ProductQuoteDetailMessage.ProductQuoteDetail detail) {

        String priceFormat = getPriceFormat(commodityModel);

        float yesterdayPrice = detail.getYesterdayBalancePrice();
        // Level one is filled only when both the amount and price lists have at least one entry;
        // level n below needs more than n-1 entries in both, so a short list leaves the deeper
        // rows untouched.
        if (detail.getBuyAmount().size() > 0 &&  detail.getBuyPrice().size() > 0) {

            // A zero price counts as absent and its text is not written, while the volume and
            // color below are still set. Example: yesterday 100 and buy price 101 give text "101"
            // (integer format) in plusColor.
            if (detail.getBuyPrice().get(0) != 0) {
                if (priceFormat == null)
                    buy1Price.setText(String.format("%d", (int)detail.getBuyPrice().get(0).floatValue()));
                else
                    buy1Price.setText(String.format(priceFormat, detail.getBuyPrice().get(0)));
            }

            // Volumes go through intValue, so any fractional amount is dropped.
            buy1Volumn.setText(String.format("%d", detail.getBuyAmount().get(0).intValue()));

            if (detail.getBuyPrice().get(0) > yesterdayPrice) {
                buy1Price.setTextColor(plusColor);
            } else if (detail.getBuyPrice().get(0) < yesterdayPrice) {
                buy1Price.setTextColor(minusColor);
            } else {
                buy1Price.setTextColor(graySColor);
            }
        }

        // Buy levels two to five repeat the level-one steps with their own index and fields.
        if ( detail.getBuyAmount().size() > 1 &&  detail.getBuyPrice().size() > 1) {

            if (detail.getBuyPrice().get(1) != 0) {
                if (priceFormat == null)
                    buy2Price.setText(String.format("%d", (int) detail.getBuyPrice().get(1).floatValue()));
                else
                    buy2Price.setText(String.format(priceFormat, detail.getBuyPrice().get(1)));
            }

            buy2Volumn.setText(String.format("%d", detail.getBuyAmount().get(1).intValue()));
            if (detail.getBuyPrice().get(1) > yesterdayPrice) {
                buy2Price.setTextColor(plusColor);
            } else if (detail.getBuyPrice().get(1) < yesterdayPrice) {
                buy2Price.setTextColor(minusColor);
            } else {
                buy2Price.setTextColor(graySColor);
            }
        }

        if ( detail.getBuyAmount().size() > 2 &&  detail.getBuyPrice().size() > 2) {

            if (detail.getBuyPrice().get(2) != 0) {
                if (priceFormat == null)
                    buy3Price.setText(String.format("%d", (int) detail.getBuyPrice().get(2).floatValue()));
                else
                    buy3Price.setText(String.format(priceFormat, detail.getBuyPrice().get(2)));
            }

            buy3Volumn.setText(String.format("%d", detail.getBuyAmount().get(2).intValue()));
            if ( detail.getBuyPrice().get(2) > yesterdayPrice) {
                buy3Price.setTextColor(plusColor);
            } else if ( detail.getBuyPrice().get(2) < yesterdayPrice) {
                buy3Price.setTextColor(minusColor);
            } else {
                buy3Price.setTextColor(graySColor);
            }
        }

        if ( detail.getBuyAmount().size() > 3 &&  detail.getBuyPrice().size() > 3) {


            if ( detail.getBuyPrice().get(3) != 0) {
                if (priceFormat == null)
                    buy4Price.setText(String.format("%d", (int) detail.getBuyPrice().get(3).floatValue()));
                else
                    buy4Price.setText(String.format(priceFormat, detail.getBuyPrice().get(3)));
            }

            buy4Volumn.setText(String.format("%d", detail.getBuyAmount().get(3).intValue()));
            if ( detail.getBuyPrice().get(3) > yesterdayPrice) {
                buy4Price.setTextColor(plusColor);
            } else if ( detail.getBuyPrice().get(3) < yesterdayPrice) {
                buy4Price.setTextColor(minusColor);
            } else {
                buy4Price.setTextColor(graySColor);
            }
        }


        if ( detail.getBuyAmount().size() > 4 &&  detail.getBuyPrice().size() > 4) {

            if ( detail.getBuyPrice().get(4) != 0) {
                if (priceFormat == null)
                    buy5Price.setText(String.format("%d", (int) detail.getBuyPrice().get(4).floatValue()));
                else
                    buy5Price.setText(String.format(priceFormat, detail.getBuyPrice().get(4)));
            }

            buy5Volumn.setText(String.format("%d", detail.getBuyAmount().get(4).intValue()));
            if ( detail.getBuyPrice().get(4) > yesterdayPrice) {
                buy5Price.setTextColor(plusColor);
            } else if ( detail.getBuyPrice().get(4) < yesterdayPrice) {
                buy5Price.setTextColor(minusColor);
            } else {
                buy5Price.setTextColor(graySColor);
            }
        }

        // Sell levels mirror the buy side: same list-size guard, zero-price rule and coloring
        // against yesterday's price.
        if ( detail.getSellAmount().size() > 0 &&  detail.getSellPrice().size() > 0) {


            if ( detail.getSellPrice().get(0) != 0) {
                if (priceFormat == null)
                    sell1Price.setText(String.format("%d", (int)detail.getSellPrice().get(0).floatValue()));
                else
                    sell1Price.setText(String.format(priceFormat, detail.getSellPrice().get(0)));
            }

            sell1Volumn.setText(String.format("%d", detail.getSellAmount().get(0).intValue()));
            if ( detail.getSellPrice().get(0) > yesterdayPrice) {
                sell1Price.setTextColor(plusColor);
            } else if ( detail.getSellPrice().get(0) < yesterdayPrice) {
                sell1Price.setTextColor(minusColor);
            } else {
                sell1Price.setTextColor(graySColor);
            }
        }

        if ( detail.getSellAmount().size() > 1 &&  detail.getSellPrice().size() > 1) {

            if ( detail.getSellPrice().get(1) != 0) {
                if (priceFormat == null)
                    sell2Price.setText(String.format("%d", (int)detail.getSellPrice().get(1).floatValue()));
                else
                    sell2Price.setText(String.format(priceFormat, detail.getSellPrice().get(1)));
            }

            sell2Volumn.setText(String.format("%d", detail.getSellAmount().get(1).intValue()));
            if ( detail.getSellPrice().get(1) > yesterdayPrice) {
                sell2Price.setTextColor(plusColor);
            } else if ( detail.getSellPrice().get(1) < yesterdayPrice) {
                sell2Price.setTextColor(minusColor);
            } else {
                sell2Price.setTextColor(graySColor);
            }
        }

        if ( detail.getSellAmount().size() > 2 &&  detail.getSellPrice().size() > 2) {

            if ( detail.getSellPrice().get(2) != 0) {
                if (priceFormat == null)
                    sell3Price.setText(String.format("%d", (int) detail.getSellPrice().get(2).floatValue()));
                else
                    sell3Price.setText(String.format(priceFormat, detail.getSellPrice().get(2)));
            }

            sell3Volumn.setText(String.format("%d", detail.getSellAmount().get(2).intValue()));
            if ( detail.getSellPrice().get(2) > yesterdayPrice) {
                sell3Price.setTextColor(plusColor);
            } else if ( detail.getSellPrice().get(2) < yesterdayPrice) {
                sell3Price.setTextColor(minusColor);
            } else {
                sell3Price.setTextColor(graySColor);
            }
        }

        if ( detail.getSellAmount().size() > 3 &&  detail.getSellPrice().size() > 3) {

            if ( detail.getSellPrice().get(3) != 0) {
                if (priceFormat == null)
                    sell4Price.setText(String.format("%d", (int)detail.getSellPrice().get(3).floatValue()));
                else
                    sell4Price.setText(String.format(priceFormat, detail.getSellPrice().get(3)));
            }

            sell4Volumn.setText(String.format("%d", detail.getSellAmount().get(3).intValue()));
            if ( detail.getSellPrice().get(3) > yesterdayPrice) {
                sell4Price.setTextColor(plusColor);
            } else if ( detail.getSellPrice().get(3) < yesterdayPrice) {
                sell4Price.setTextColor(minusColor);
            } else {
                sell4Price.setTextColor(graySColor);
            }
        }
        if ( detail.getSellAmount().size() > 4 &&  detail.getSellPrice().size() > 4) {


            if ( detail.getSellPrice().get(4) != 0) {
                if (priceFormat == null)
                    sell5Price.setText(String.format("%d", (int)detail.getSellPrice().get(4).floatValue()));
                else
                    sell5Price.setText(String.format(priceFormat, detail.getSellPrice().get(4)));
            }

            sell5Volumn.setText(String.format("%d", detail.getSellAmount().get(4).intValue()));
            if ( detail.getSellPrice().get(4) > yesterdayPrice) {
                sell5Price.setTextColor(plusColor);
            } else if ( detail.getSellPrice().get(4) < yesterdayPrice) {
                sell5Price.setTextColor(minusColor);
            } else {
                sell5Price.setTextColor(graySColor);
            }
        }

        // High, low and open follow the same rule: text only when the value is non-zero, color
        // always set.
        if ( detail.getHighPrice() != 0) {
            if (priceFormat == null)
                highPrice.setText(String.format("%d", (int)detail.getHighPrice()));
            else
                highPrice.setText(String.format(priceFormat, detail.getHighPrice()));
        }

        if ( detail.getHighPrice() > yesterdayPrice) {
            highPrice.setTextColor(plusColor);
        } else if ( detail.getHighPrice() < yesterdayPrice) {
            highPrice.setTextColor(minusColor);
        } else {
            highPrice.setTextColor(graySColor);
        }


        if ( detail.getLowPrice()!= 0) {
            if (priceFormat == null)
                lowPrice.setText(String.format("%d", (int)detail.getLowPrice()));
            else
                lowPrice.setText(String.format(priceFormat, detail.getLowPrice()));
        }

        if ( detail.getLowPrice() > yesterdayPrice) {
            lowPrice.setTextColor(plusColor);
        } else if ( detail.getLowPrice() < yesterdayPrice) {
            lowPrice.setTextColor(minusColor);
        } else {
            lowPrice.setTextColor(graySColor);
        }

        if ( detail.getOpenPrice() != 0) {
            if (priceFormat == null)
                openPrice.setText(String.format("%d", (int) detail.getOpenPrice()));
            else
                openPrice.setText(String.format(priceFormat, detail.getOpenPrice()));
        }


        if ( detail.getOpenPrice() > yesterdayPrice) {
            openPrice.setTextColor(plusColor);
        } else if ( detail.getOpenPrice() < yesterdayPrice) {
            openPrice.setTextColor(minusColor);
        } else {
            openPrice.setTextColor(graySColor);
        }

        // %d needs getTotalAmount to return an integral type; a float or double would make
        // String.format throw. Volume is always gray.
        volumn.setText(String.format("%d", detail.getTotalAmount()));
        volumn.setTextColor(graySColor);

        // A zero current price skips this whole block, so the current price and the delta keep
        // their previous text and color.
        float currPriceValue = detail.getCurrentPrice();
        if (currPriceValue != 0) {
            if (priceFormat == null)
                currPrice.setText(String.format("%d", (int) currPriceValue));
            else
                currPrice.setText(String.format(priceFormat, currPriceValue));

            if (currPriceValue > yesterdayPrice) {
                currPrice.setTextColor(plusColor);
            } else if (currPriceValue < yesterdayPrice) {
                currPrice.setTextColor(minusColor);
            } else {
                currPrice.setTextColor(graySColor);
            }

            float delta = detail.getCurrentPrice() - yesterdayPrice;
            // Without a yesterday price (a newly listed commodity) the change shows as 0. Example:
            // current 105, yesterday 100 gives delta 5 and percentage 0.05, shown as "5.00%".
            float deltaPercentage = yesterdayPrice != 0 ? delta / yesterdayPrice : 0;

            // The percentage always uses two decimals, whatever priceFormat is.
            String percentString = String.format("%.2f", deltaPercentage * 100);

            // In integer mode the delta is truncated toward zero. Example: current 97.3 and
            // yesterday 100 give delta -2.7, shown as "-2 -2.70%".
            if (priceFormat == null) {
                String deltaPrice = String.format("%d", (int) delta);
                deltaPrice += " " + percentString + "%";
                currDelta.setText(deltaPrice);
            } else {
                String deltaPrice = String.format(priceFormat, delta);
                deltaPrice += " " +percentString + "%";
                currDelta.setText(deltaPrice);
            }

            // Color follows the sign of the unrounded delta, so a delta of 0.4 in integer mode
            // shows "0" in plusColor.
            if ( delta < 0) {
                currDelta.setTextColor(minusColor);
            } else if (delta > 0){
                currDelta.setTextColor(plusColor);
            }else{
                currDelta.setTextColor(graySColor);
            }

        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the inflated layout to fill this view's own bounds, measured from its origin,
        // since it is the only child positioned here.
        this.innerView.layout(0, 0, r - l, b - t);
    }

    @Override
    protected  void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The inflated layout is measured with the same specs this view received, so its children
        // have sizes before onLayout positions it.
        this.innerView.measure(widthMeasureSpec, heightMeasureSpec);
    }
}
