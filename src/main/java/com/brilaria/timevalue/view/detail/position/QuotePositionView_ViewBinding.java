/*
 * Binds the sixteen @BindView TextView fields of a QuotePositionView to views found by id under a
 * source view, and clears them again. The constructor assigns every field at once. unbind sets
 * them back to null and drops its target, so it works once per instance and a second call throws.
 */
package com.brilaria.timevalue.view.detail.position;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class QuotePositionView_ViewBinding<T extends QuotePositionView> implements Unbinder {
    /**
     * Non-null only between construction and unbind; null marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public QuotePositionView_ViewBinding(T target, View source) {
        this.target = target;

        target.sellPrice = Utils.findRequiredViewAsType(source, R.id.sell_price, "field 'sellPrice'", TextView.class);
        target.sellVolumn = Utils.findRequiredViewAsType(source, R.id.sell_volumn, "field 'sellVolumn'", TextView.class);
        target.buyPrice = Utils.findRequiredViewAsType(source, R.id.buy_price, "field 'buyPrice'", TextView.class);
        target.buyVolumn = Utils.findRequiredViewAsType(source, R.id.buy_volumn, "field 'buyVolumn'", TextView.class);
        target.lastPrice = Utils.findRequiredViewAsType(source, R.id.last_price, "field 'lastPrice'", TextView.class);
        target.deltaPrice = Utils.findRequiredViewAsType(source, R.id.delta_price, "field 'deltaPrice'", TextView.class);
        target.startPrice = Utils.findRequiredViewAsType(source, R.id.start_price, "field 'startPrice'", TextView.class);
        target.totalVolumn = Utils.findRequiredViewAsType(source, R.id.total_volumn, "field 'totalVolumn'", TextView.class);
        target.highestPrice = Utils.findRequiredViewAsType(source, R.id.highest_price, "field 'highestPrice'", TextView.class);
        target.currentVolumn = Utils.findRequiredViewAsType(source, R.id.current_volumn, "field 'currentVolumn'", TextView.class);
        target.lowestPrice = Utils.findRequiredViewAsType(source, R.id.lowest_price, "field 'lowestPrice'", TextView.class);
        target.deltaPercentagePrice = Utils.findRequiredViewAsType(source, R.id.delta_percentage_price, "field 'deltaPercentagePrice'", TextView.class);
        target.consignRate = Utils.findRequiredViewAsType(source, R.id.consign_rate, "field 'consignRate'", TextView.class);
        target.amountRate = Utils.findRequiredViewAsType(source, R.id.amount_rate, "field 'amountRate'", TextView.class);
        target.yesterdayAveragePrice = Utils.findRequiredViewAsType(source, R.id.yesterday_average, "field 'yesterdayAveragePrice'", TextView.class);
        target.reserveCount = Utils.findRequiredViewAsType(source, R.id.reserve_count, "field 'reserveCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second call, since the first call nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Drops the references to the inflated views; any later access through these fields gets a
        // NullPointerException.
        target.sellPrice = null;
        target.sellVolumn = null;
        target.buyPrice = null;
        target.buyVolumn = null;
        target.lastPrice = null;
        target.deltaPrice = null;
        target.startPrice = null;
        target.totalVolumn = null;
        target.highestPrice = null;
        target.currentVolumn = null;
        target.lowestPrice = null;
        target.deltaPercentagePrice = null;
        target.consignRate = null;
        target.amountRate = null;
        target.yesterdayAveragePrice = null;
        target.reserveCount = null;

        this.target = null;
    }
}
