/*
 * Shows one commodity's quote detail as a grid of prices, volumes, change and rates, each coloured
 * against the previous settlement price. init inflates the layout, binds its sixteen TextViews
 * through ButterKnife and reads three colours. initDrawingData then registers for events and
 * paints any cached detail. Each later ProductQuoteDetailMessage whose first detail matches the
 * commodity code repaints the grid through initDisplay. stopDrawingData unregisters, so it pairs
 * with initDrawingData, and getPriceFormat picks the price decimals from the commodity's spread.
 */
package com.brilaria.timevalue.view.detail.position;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.manager.ProductQuoteDetailCacheManager;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.socket.communication.msg.ProductQuoteDetailMessage;
import com.brilaria.timevalue.view.detail.QuoteDetailBaseView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuotePositionView extends QuoteDetailBaseView {
    /**
     * Shown in place of a volume when the volume is negative; see getFormatVolumnString.
     */
    private static final String NO_DATA_MARK = "——";

    @BindView(R.id.sell_price)
    TextView sellPrice;
    @BindView(R.id.sell_volumn)
    TextView sellVolumn;
    @BindView(R.id.buy_price)
    TextView buyPrice;
    @BindView(R.id.buy_volumn)
    TextView buyVolumn;
    @BindView(R.id.last_price)
    TextView lastPrice;
    @BindView(R.id.delta_price)
    TextView deltaPrice;
    @BindView(R.id.start_price)
    TextView startPrice;
    @BindView(R.id.total_volumn)
    TextView totalVolumn;
    @BindView(R.id.highest_price)
    TextView highestPrice;
    @BindView(R.id.current_volumn)
    TextView currentVolumn;
    @BindView(R.id.lowest_price)
    TextView lowestPrice;
    @BindView(R.id.delta_percentage_price)
    TextView deltaPercentagePrice;
    @BindView(R.id.consign_rate)
    TextView consignRate;
    @BindView(R.id.amount_rate)
    TextView amountRate;
    @BindView(R.id.yesterday_average)
    TextView yesterdayAveragePrice;
    @BindView(R.id.reserve_count)
    TextView reserveCount;

    /**
     * Root LinearLayout of quote_detail_position and the only child added here; all bound
     * TextViews live inside it, and onMeasure and onLayout size it to fill this view.
     */
    private LinearLayout innerView;
    /**
     * Resolved once in init: plusColor marks values above the previous settlement price,
     * minusColor values below it, and grayColor equal values and neutral fields.
     */
    private int plusColor;
    private int minusColor;
    private int grayColor;

    public QuotePositionView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Used when inflated from XML; like the one-argument constructor it runs init, so the bound
     * views exist before any data arrives.
     */
    public QuotePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void initDrawingData() {
        EventBusWrapper.register(this);
        ProductQuoteDetailMessage.ProductQuoteDetail cachedDetail = ProductQuoteDetailCacheManager.getInstance().getProductQuoteDetail(
                commodityModel.getMarketCode(), commodityModel.getCommodityCode()
        );
        if (cachedDetail != null) {
            initDisplay(cachedDetail);
        }
    }

    /**
     * Delivered on the main thread, so initDisplay can touch the views directly. Only the first
     * detail is examined and only its commodity code is compared, not the market code; an empty
     * list or another commodity's detail is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchQuoteDetailMessage(ProductQuoteDetailMessage event) {
        if (event != null && event.getProductQuoteDetailList().size() > 0) {
            ProductQuoteDetailMessage.ProductQuoteDetail model = event.getProductQuoteDetailList().get(0);
            if (commodityModel.getCommodityCode().equals(model.getCode())) {
                initDisplay(model);
            }
        }
    }

    @Override
    public void stopDrawingData() {
        // Ends event delivery started in initDrawingData; after this no messages reach the view.
        EventBusWrapper.unregister(this);
    }

    private void init(Context context) {
        // Inflating with attachToRoot false returns the layout's own root, which the LinearLayout
        // cast relies on; it is then added explicitly as this view's child.
        this.innerView = (LinearLayout) getLayoutInflater().inflate(R.layout.quote_detail_position, this, false);
        this.addView(innerView);

        // Fills the @BindView fields from innerView; initDisplay needs them, which is why both
        // constructors call init.
        ButterKnife.bind(this, innerView);

        plusColor = context.getResources().getColor(R.color.common_plus_font_color);
        minusColor = context.getResources().getColor(R.color.common_minus_font_color);
        grayColor = context.getResources().getColor(R.color.common_dark_font_color);
    }

    private void initDisplay(ProductQuoteDetailMessage.ProductQuoteDetail model) {
        // Null when the spread is 1 or more, meaning every price below is cast to int and printed
        // with %d; otherwise one or two decimals.
        String format = getPriceFormat(commodityModel);

        // Both rates always use two decimals, whatever the spread.
        consignRate.setText(String.format("%.2f", model.getConsignRate()));
        amountRate.setText(String.format("%.2f", model.getAmountRate()));
        consignRate.setTextColor(grayColor);
        amountRate.setTextColor(grayColor);

        /**
         * 卖出
         */
        float yesterdayBalancePrice = model.getYesterdayBalancePrice();
        // Only the first sell level is shown. A zero price leaves the previous text in place, but
        // the colour is still chosen; with format null a price of 3512.0 prints as 3512.
        if (model.getSellAmount().size() > 0) {
            sellVolumn.setText(getFormatVolumnString(model.getSellAmount().get(0)));

            if (model.getSellPrice().get(0) != 0) {
                if (format == null) {
                    sellPrice.setText(String.format("%d", (int) (float) model.getSellPrice().get(0)));
                } else {
                    sellPrice.setText(String.format(format, model.getSellPrice().get(0)));
                }
            }
            // Colour compares the price with the settlement price: with settlement 3500, a price
            // of 3512 gives plusColor, 3490 gives minusColor and 3500 gives grayColor.
            if (yesterdayBalancePrice > model.getSellPrice().get(0)) {
                sellPrice.setTextColor(minusColor);
            } else if (yesterdayBalancePrice < model.getSellPrice().get(0)) {
                sellPrice.setTextColor(plusColor);
            } else {
                sellPrice.setTextColor(grayColor);
            }
        }
        sellVolumn.setTextColor(grayColor);

        /**
         * 买入
         */
        if (model.getBuyAmount().size() > 0) {
            // Same rules as the sell side, applied to the first buy level.
            buyVolumn.setText(getFormatVolumnString(model.getBuyAmount().get(0)));
            if (model.getBuyPrice().get(0) != 0) {
                if (format == null) {
                    buyPrice.setText(String.format("%d", (int) (float) model.getBuyPrice().get(0)));
                } else {
                    buyPrice.setText(String.format(format, model.getBuyPrice().get(0)));
                }
            }
            if (yesterdayBalancePrice > model.getBuyPrice().get(0)) {
                buyPrice.setTextColor(minusColor);
            } else if (yesterdayBalancePrice < model.getBuyPrice().get(0)) {
                buyPrice.setTextColor(plusColor);
            } else {
                buyPrice.setTextColor(grayColor);
            }
        }
        buyVolumn.setTextColor(grayColor);

        /**
         * 最新
         */
        float lastPrice = model.getCurrentPrice();
        // A zero current price skips the text here and also skips the change and percentage fields
        // below.
        if (lastPrice != 0) {
            if (format == null) {
                this.lastPrice.setText(String.format("%d", (int) lastPrice));
            } else {
                this.lastPrice.setText(String.format(format, lastPrice));
            }
        }
        // The colour is set even when the price is zero, so a zero price against a positive
        // settlement shows minusColor.
        if (yesterdayBalancePrice > lastPrice) {
            this.lastPrice.setTextColor(minusColor);
        } else if (yesterdayBalancePrice < lastPrice) {
            this.lastPrice.setTextColor(plusColor);
        } else {
            this.lastPrice.setTextColor(grayColor);
        }

        /**
         * 涨跌
         */
        float delta = lastPrice - yesterdayBalancePrice;
        if (lastPrice != 0) {
            if (format == null) {
                // The int cast truncates toward zero: a last price of 3497.3 against a settlement
                // of 3500 gives a delta of -2.7, printed as -2.
                deltaPrice.setText(String.format("%d", (int) delta));
            } else {
                deltaPrice.setText(String.format(format, delta));
            }
            // Colour follows the sign of delta, which matches comparing the last price with the
            // settlement.
            if (delta < 0) {
                deltaPrice.setTextColor(minusColor);
            } else if (delta > 0) {
                deltaPrice.setTextColor(plusColor);
            } else {
                deltaPrice.setTextColor(grayColor);
            }
        }

        /**
         * 开盘
         */
        float startPrice = model.getOpenPrice();
        // Open, high and low follow the same pattern as the last price: a zero value keeps the old
        // text, and the colour always comes from comparing with the settlement price.
        if (startPrice != 0) {
            if (format == null) {
                this.startPrice.setText(String.format("%d", (int) startPrice));
            } else {
                this.startPrice.setText(String.format(format, startPrice));
            }
        }
        if (yesterdayBalancePrice > startPrice) {
            this.startPrice.setTextColor(minusColor);
        } else if (yesterdayBalancePrice < startPrice) {
            this.startPrice.setTextColor(plusColor);
        } else {
            this.startPrice.setTextColor(grayColor);
        }

        /**
         * 最高
         */
        float highPrice = model.getHighPrice();
        if (highPrice != 0) {
            if (format == null) {
                highestPrice.setText(String.format("%d", (int) highPrice));
            } else {
                highestPrice.setText(String.format(format, highPrice));
            }
        }
        if (yesterdayBalancePrice > highPrice) {
            highestPrice.setTextColor(minusColor);
        } else if (yesterdayBalancePrice < highPrice) {
            highestPrice.setTextColor(plusColor);
        } else {
            highestPrice.setTextColor(grayColor);
        }

        /**
         * 最低
         */
        float lowPrice = model.getLowPrice();
        if (lowPrice != 0) {
            if (format == null) {
                lowestPrice.setText(String.format("%d", (int) lowPrice));
            } else {
                lowestPrice.setText(String.format(format, lowPrice));
            }
        }
        if (yesterdayBalancePrice > lowPrice) {
            lowestPrice.setTextColor(minusColor);
        } else if (yesterdayBalancePrice < lowPrice) {
            lowestPrice.setTextColor(plusColor);
        } else {
            lowestPrice.setTextColor(grayColor);
        }


        /**
         * 总手
         */
        totalVolumn.setText(String.format("%d", (int) model.getTotalAmount()));
        // Total volume is cast to int before %d, dropping any fraction, while the current volume
        // is passed to %d as is.
        totalVolumn.setTextColor(grayColor);

        /**
         * 现手
         */
        currentVolumn.setText(String.format("%d", model.getCurrentAmount()));
        currentVolumn.setTextColor(grayColor);

        /**
         * 涨幅
         */
        if (lastPrice != 0) {
            // For example, a delta of 5 on a balance of 100 gives 0.05, shown as "5.00".
            // Without a balance price (a newly listed commodity) the change shows as 0.
            float deltaPercentage = yesterdayBalancePrice != 0 ? delta / yesterdayBalancePrice : 0;
            // The ratio is scaled by 100 and rounded to two decimals with no percent sign added;
            // its colour follows the sign of delta, as in the change field.
            deltaPercentagePrice.setText(String.format("%.2f", deltaPercentage * 100));
            if (delta < 0) {
                deltaPercentagePrice.setTextColor(minusColor);
            } else if (delta > 0) {
                deltaPercentagePrice.setTextColor(plusColor);
            } else {
                deltaPercentagePrice.setTextColor(grayColor);
            }
        }

        /**
         * 结算
         */
        if (format == null) {
            // The settlement price is always written, even when zero, using the same spread-based
            // format as the other prices.
            yesterdayAveragePrice.setText(String.format("%d", (int) model.getYesterdayBalancePrice()));
        } else {
            yesterdayAveragePrice.setText(String.format(format, model.getYesterdayBalancePrice()));
        }
        yesterdayAveragePrice.setTextColor(grayColor);

        /**
         * 仓差
         */
        reserveCount.setText(String.format("%d", model.getReserveCount()));
        // The position change is printed with %d in the neutral colour.
        reserveCount.setTextColor(grayColor);
    }

    private String getFormatVolumnString(int volumn) {
        // A negative volume has no numeric text: -1 gives the dash mark, 0 gives "0" and 25 gives
        // "25".
        if (volumn < 0) {
            return NO_DATA_MARK;
        }
        return String.format("%d", volumn);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places innerView at this view's own origin: left - left and top - top are 0, and the
        // width and height are right - left and bottom - top, so bounds (10, 20, 310, 220) give
        // the child (0, 0, 300, 200).
        innerView.layout(left - left, top - top, right - left, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's specs go unchanged to innerView, which onLayout then stretches to this
        // view's bounds.
        innerView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Picks decimals from the spread: 1 or more gives null (integers), from 0.1 up to 1 gives
     * "%.1f", anything smaller gives "%.2f". For example, 5 gives null, 0.5 gives "%.1f" and 0.01
     * gives "%.2f"; a NaN spread fails both comparisons and gets "%.2f".
     */
    private String getPriceFormat(Commodity commodity) {
        String format = null;
        double spread = commodity.getSpread();
        if (!(spread >= 1)) {
            if (spread >= 0.1) {
                format = "%.1f";
            } else {
                format = "%.2f";
            }
        }

        return format;
    }
}
