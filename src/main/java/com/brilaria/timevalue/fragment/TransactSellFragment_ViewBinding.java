/*
 * Connects TransactSellFragment's fields to views in its sell layout and wires five clickable
 * views to the fragment's handlers through DebouncingOnClickListener. The constructor looks up
 * each view, casts it to its field type and, for clickable ones, stores the view in a private
 * field and attaches a listener that calls the matching fragment method. unbind reverses this: it
 * nulls each fragment field that the constructor assigned, removes the five click listeners, and
 * then drops the target, so a second call throws IllegalStateException.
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

public class TransactSellFragment_ViewBinding<T extends TransactSellFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these five fields holds a view that received a click listener in the constructor. They
   * are kept only so unbind can remove those listeners.
   */
  private View view2131296406;

  private View view2131296478;

  private View view2131296407;

  private View view2131296479;

  private View view2131296650;

  @UiThread
  public TransactSellFragment_ViewBinding( final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found untyped, cast for the field, then used as the
    // listener host.
    View view;
    target.processingView = Utils.findRequiredViewAsType(source, R.id.ready_wait_layout, "field 'processingView'", RelativeLayout.class);
    target.instrumentName = Utils.findRequiredViewAsType(source, R.id.instrument_name, "field 'instrumentName'", EditText.class);
    target.instrumentTextName = Utils.findRequiredViewAsType(source, R.id.instrument_textname, "field 'instrumentTextName'", TextView.class);
    // The description names both the field and the handler, so a missing view is reported with
    // both in the error.
    view = Utils.findRequiredView(source, R.id.decrease_price, "field 'decreasePrice' and method 'decreasePriceClicked'");
    target.decreasePrice = Utils.castView(view, R.id.decrease_price, "field 'decreasePrice'", TextView.class);
    view2131296406 = view;
    // The debouncing listener suppresses rapid repeated clicks. castParam converts the clicked
    // view to the TextView parameter the handler expects.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decreasePriceClicked((TextView) Utils.castParam(p0, "doClick", 0, "decreasePriceClicked", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.increase_price, "field 'increasePrice' and method 'increasePriceClicked'");
    target.increasePrice = Utils.castView(view, R.id.increase_price, "field 'increasePrice'", TextView.class);
    view2131296478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increasePriceClicked((TextView) Utils.castParam(p0, "doClick", 0, "increasePriceClicked", 0));
      }
    });
    target.priceInput = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceInput'", EditText.class);
    target.lowerLimit = Utils.findRequiredViewAsType(source, R.id.lower_limit, "field 'lowerLimit'", TextView.class);
    target.upperLimit = Utils.findRequiredViewAsType(source, R.id.upper_limit, "field 'upperLimit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.decrease_volumn, "field 'decreaseVolumn' and method 'decreaseVolumnClicked'");
    target.decreaseVolumn = Utils.castView(view, R.id.decrease_volumn, "field 'decreaseVolumn'", TextView.class);
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decreaseVolumnClicked((TextView) Utils.castParam(p0, "doClick", 0, "decreaseVolumnClicked", 0));
      }
    });
    // The listener calls increateVolumnClicked, the handler name as it exists on the fragment.
    view = Utils.findRequiredView(source, R.id.increase_volumn, "field 'increaseVolumn' and method 'increateVolumnClicked'");
    target.increaseVolumn = Utils.castView(view, R.id.increase_volumn, "field 'increaseVolumn'", TextView.class);
    view2131296479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increateVolumnClicked((TextView) Utils.castParam(p0, "doClick", 0, "increateVolumnClicked", 0));
      }
    });
    target.volumnInput = Utils.findRequiredViewAsType(source, R.id.volumn, "field 'volumnInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sell_button, "field 'sellButton' and method 'sell'");
    target.sellButton = Utils.castView(view, R.id.sell_button, "field 'sellButton'", Button.class);
    view2131296650 = view;
    // sell takes no parameters, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sell();
      }
    });
    // These are plain lookups with no listeners: volume and price TextViews for three buy and
    // three sell levels.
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
    target.positionList = Utils.findRequiredViewAsType(source, R.id.position_list, "field 'positionList'", ListView.class);
  }

  /**
   * Must run on a bound instance; the guard below rejects a second call.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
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
    target.sellButton = null;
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

    // These fields are set only in the constructor, so they are non-null here on the first unbind
    // after a completed construction.
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;

    // Cleared last, so a repeat call fails at the guard above.
    this.target = null;
  }
}
