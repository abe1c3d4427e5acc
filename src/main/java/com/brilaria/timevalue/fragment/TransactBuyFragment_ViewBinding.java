/*
 * Connects a TransactBuyFragment to the views of its layout. Each listed id is found under the
 * given root and stored in a fragment field, and five clickable views forward taps to the
 * fragment's stepper and buy methods. Binding happens once, in the constructor, on the UI thread.
 * unbind may be called only once afterwards, because it clears the target it checks for. A missing
 * id or a view of the wrong type makes the Utils lookup throw, so the layout must define every id
 * used here.
 */
package com.brilaria.timevalue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

/**
 * Works for TransactBuyFragment or any subclass through T. The Unbinder interface gives the
 * fragment one call to drop all of these references.
 */
public class TransactBuyFragment_ViewBinding<T extends TransactBuyFragment> implements Unbinder {
    /**
     * Null once unbind has run, which also serves as the guard against unbinding twice.
     */
    protected T target;

    /**
     * These five View fields hold the clickable views (price down, price up, volume down, volume
     * up and buy, in that order) only so unbind can strip their listeners.
     */
    private View view2131296406;

    private View view2131296478;

    private View view2131296407;

    private View view2131296479;

    private View view2131296343;

    /**
     * source must be the inflated root that holds every id below. target is final so the anonymous
     * listeners can call into it.
     */
    @UiThread
    public TransactBuyFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.processingView = Utils.findRequiredViewAsType(source, R.id.ready_wait_layout, "field 'processingView'", RelativeLayout.class);
        target.instrumentName = Utils.findRequiredViewAsType(source, R.id.instrument_name, "field 'instrumentName'", EditText.class);
        target.instrumentTextName = Utils.findRequiredViewAsType(source, R.id.instrument_textname, "field 'instrumentTextName'", TextView.class);
        // Uses findRequiredView plus castView instead of findRequiredViewAsType, because the
        // untyped View is also needed for storing and for attaching the listener.
        View view = Utils.findRequiredView(source, R.id.decrease_price, "field 'decreasePrice' and method 'decreasePriceClicked'");
        target.decreasePrice = Utils.castView(view, R.id.decrease_price, "field 'decreasePrice'", TextView.class);
        view2131296406 = view;
        // Repeated taps within one debounce window reach decreasePriceClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The TextView passed on is the same view stored in decreasePrice. castParam's
                // name arguments are used only to describe a failed cast.
                target.decreasePriceClicked(Utils.<TextView>castParam(p0, "doClick", 0, "decreasePriceClicked", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.increase_price, "field 'increasePrice' and method 'increasePriceClicked'");
        target.increasePrice = Utils.castView(view, R.id.increase_price, "field 'increasePrice'", TextView.class);
        view2131296478 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.increasePriceClicked(Utils.<TextView>castParam(p0, "doClick", 0, "increasePriceClicked", 0));
            }
        });
        target.priceInput = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceInput'", EditText.class);
        // lowerLimit and upperLimit are the two labels this binding has beyond the commodity buy
        // binding. Neither gets a listener.
        target.lowerLimit = Utils.findRequiredViewAsType(source, R.id.lower_limit, "field 'lowerLimit'", TextView.class);
        target.upperLimit = Utils.findRequiredViewAsType(source, R.id.upper_limit, "field 'upperLimit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.decrease_volumn, "field 'decreaseVolumn' and method 'decreaseVolumnClicked'");
        target.decreaseVolumn = Utils.castView(view, R.id.decrease_volumn, "field 'decreaseVolumn'", TextView.class);
        view2131296407 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.decreaseVolumnClicked(Utils.<TextView>castParam(p0, "doClick", 0, "decreaseVolumnClicked", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.increase_volumn, "field 'increaseVolumn' and method 'increateVolumnClicked'");
        target.increaseVolumn = Utils.castView(view, R.id.increase_volumn, "field 'increaseVolumn'", TextView.class);
        view2131296479 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.increateVolumnClicked(Utils.<TextView>castParam(p0, "doClick", 0, "increateVolumnClicked", 0));
            }
        });
        target.volumnInput = Utils.findRequiredViewAsType(source, R.id.volumn, "field 'volumnInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.buy_button, "field 'buyButton' and method 'buy'");
        target.buyButton = Utils.castView(view, R.id.buy_button, "field 'buyButton'", Button.class);
        view2131296343 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // buy is called without the view, since it declares no parameter.
                target.buy();
            }
        });
        // Six volume TextViews and six price TextViews, covering buy levels 1 to 3 and sell levels
        // 1 to 3.
        target.buy1Volumn = Utils.findRequiredViewAsType(source, R.id.buy_1_volumn, "field 'buy1Volumn'", TextView.class);
        target.buy2Volumn = Utils.findRequiredViewAsType(source, R.id.buy_2_volumn, "field 'buy2Volumn'", TextView.class);
        target.buy3Volumn = Utils.findRequiredViewAsType(source, R.id.buy_3_volumn, "field 'buy3Volumn'", TextView.class);
        target.sell1Volumn = Utils.findRequiredViewAsType(source, R.id.sell_1_volumn, "field 'sell1Volumn'", TextView.class);
        target.sell2Volumn = Utils.findRequiredViewAsType(source, R.id.sell_2_volumn, "field 'sell2Volumn'", TextView.class);
        target.sell3Volumn = Utils.findRequiredViewAsType(source, R.id.sell_3_volumn, "field 'sell3Volumn'", TextView.class);
        target.buy1Price = Utils.findRequiredViewAsType(source, R.id.buy_1_price, "field 'buy1Price'", TextView.class);
        target.buy2Price = Utils.findRequiredViewAsType(source, R.id.buy_2_price, "field 'buy2Price'", TextView.class);
        target.buy3Price = Utils.findRequiredViewAsType(source, R.id.buy_3_price, "field 'buy3Price'", TextView.class);
        target.sell1Price = Utils.findRequiredViewAsType(source, R.id.sell_1_price, "field 'sell1Price'", TextView.class);
        target.sell2Price = Utils.findRequiredViewAsType(source, R.id.sell_2_price, "field 'sell2Price'", TextView.class);
        target.sell3Price = Utils.findRequiredViewAsType(source, R.id.sell_3_price, "field 'sell3Price'", TextView.class);
        // positionList is bound as a ListView only; no adapter is set here.
        target.positionList = Utils.findRequiredViewAsType(source, R.id.position_list, "field 'positionList'", ListView.class);
    }

    /**
     * Reverses the constructor in three steps: fragment fields first, including the two limit
     * labels, then the five listeners, then target.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a repeated call. Because target is tested before anything else, nothing is
        // touched the second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.processingView = null;
        target.instrumentName = null;
        target.instrumentTextName = null;
        target.decreasePrice = null;
        target.increasePrice = null;
        target.priceInput = null;
        target.lowerLimit = null;
        target.upperLimit = null;
        target.decreaseVolumn = null;
        target.increaseVolumn = null;
        target.volumnInput = null;
        target.buyButton = null;
        target.buy1Volumn = null;
        target.buy2Volumn = null;
        target.buy3Volumn = null;
        target.sell1Volumn = null;
        target.sell2Volumn = null;
        target.sell3Volumn = null;
        target.buy1Price = null;
        target.buy2Price = null;
        target.buy3Price = null;
        target.sell1Price = null;
        target.sell2Price = null;
        target.sell3Price = null;
        target.positionList = null;

        // Removing the listener breaks the view-to-fragment link that the anonymous class created
        // by capturing target.
        view2131296406.setOnClickListener(null);
        view2131296406 = null;
        view2131296478.setOnClickListener(null);
        view2131296478 = null;
        view2131296407.setOnClickListener(null);
        view2131296407 = null;
        view2131296479.setOnClickListener(null);
        view2131296479 = null;
        view2131296343.setOnClickListener(null);
        view2131296343 = null;

        // With target null, any later unbind reaches the throw above.
        this.target = null;
    }
}
