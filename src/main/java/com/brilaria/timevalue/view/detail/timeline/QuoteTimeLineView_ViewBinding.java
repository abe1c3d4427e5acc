/*
 * Connects a QuoteTimeLineView to the views inside its layout, and later disconnects it. The
 * constructor looks up each price and volume TextView, the drawing view and three colors from the
 * given source view, and writes them into the target's fields. unbind clears the view fields and
 * drops the target. The binding holds the target between these two calls, and unbind works only
 * once: a second call finds the target already null and throws.
 */
package com.brilaria.timevalue.view.detail.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

/**
 * T lets this binding serve any subclass of QuoteTimeLineView. Every field it writes is assigned
 * directly, so none of them can be private in the target.
 */
public class QuoteTimeLineView_ViewBinding<T extends QuoteTimeLineView> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  protected T target;

  @UiThread
  public QuoteTimeLineView_ViewBinding(T target, View source) {
    this.target = target;

    target.currPrice = Utils.findRequiredViewAsType(source, R.id.curr_price, "field 'currPrice'", TextView.class);
    target.currDelta = Utils.findRequiredViewAsType(source, R.id.curr_delta, "field 'currDelta'", TextView.class);
    target.highPrice = Utils.findRequiredViewAsType(source, R.id.high_price, "field 'highPrice'", TextView.class);
    target.lowPrice = Utils.findRequiredViewAsType(source, R.id.low_price, "field 'lowPrice'", TextView.class);
    target.openPrice = Utils.findRequiredViewAsType(source, R.id.open_price, "field 'openPrice'", TextView.class);
    target.volumn = Utils.findRequiredViewAsType(source, R.id.volumn, "field 'volumn'", TextView.class);
    // Buy levels 1 to 5 and sell levels 1 to 5 each get a volume view and a price view, and the
    // digit in each field name matches the digit in its id.
    target.buy1Volumn = Utils.findRequiredViewAsType(source, R.id.buy_1_volumn, "field 'buy1Volumn'", TextView.class);
    target.buy2Volumn = Utils.findRequiredViewAsType(source, R.id.buy_2_volumn, "field 'buy2Volumn'", TextView.class);
    target.buy3Volumn = Utils.findRequiredViewAsType(source, R.id.buy_3_volumn, "field 'buy3Volumn'", TextView.class);
    target.buy4Volumn = Utils.findRequiredViewAsType(source, R.id.buy_4_volumn, "field 'buy4Volumn'", TextView.class);
    target.buy5Volumn = Utils.findRequiredViewAsType(source, R.id.buy_5_volumn, "field 'buy5Volumn'", TextView.class);
    target.sell1Volumn = Utils.findRequiredViewAsType(source, R.id.sell_1_volumn, "field 'sell1Volumn'", TextView.class);
    target.sell2Volumn = Utils.findRequiredViewAsType(source, R.id.sell_2_volumn, "field 'sell2Volumn'", TextView.class);
    target.sell3Volumn = Utils.findRequiredViewAsType(source, R.id.sell_3_volumn, "field 'sell3Volumn'", TextView.class);
    target.sell4Volumn = Utils.findRequiredViewAsType(source, R.id.sell_4_volumn, "field 'sell4Volumn'", TextView.class);
    target.sell5Volumn = Utils.findRequiredViewAsType(source, R.id.sell_5_volumn, "field 'sell5Volumn'", TextView.class);
    target.buy1Price = Utils.findRequiredViewAsType(source, R.id.buy_1_price, "field 'buy1Price'", TextView.class);
    target.buy2Price = Utils.findRequiredViewAsType(source, R.id.buy_2_price, "field 'buy2Price'", TextView.class);
    target.buy3Price = Utils.findRequiredViewAsType(source, R.id.buy_3_price, "field 'buy3Price'", TextView.class);
    target.buy4Price = Utils.findRequiredViewAsType(source, R.id.buy_4_price, "field 'buy4Price'", TextView.class);
    target.buy5Price = Utils.findRequiredViewAsType(source, R.id.buy_5_price, "field 'buy5Price'", TextView.class);
    target.sell1Price = Utils.findRequiredViewAsType(source, R.id.sell_1_price, "field 'sell1Price'", TextView.class);
    target.sell2Price = Utils.findRequiredViewAsType(source, R.id.sell_2_price, "field 'sell2Price'", TextView.class);
    target.sell3Price = Utils.findRequiredViewAsType(source, R.id.sell_3_price, "field 'sell3Price'", TextView.class);
    target.sell4Price = Utils.findRequiredViewAsType(source, R.id.sell_4_price, "field 'sell4Price'", TextView.class);
    target.sell5Price = Utils.findRequiredViewAsType(source, R.id.sell_5_price, "field 'sell5Price'", TextView.class);
    target.drawingView = Utils.findRequiredViewAsType(source, R.id.drawing_view, "field 'drawingView'", QuoteTimeLineDrawingView.class);

    // Colors are resolved once, through the source view's context and theme, so they follow the
    // theme active at bind time. They are plain ints, and unbind leaves them in place.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.plusColor = Utils.getColor(res, theme, R.color.common_plus_font_color);
    target.minusColor = Utils.getColor(res, theme, R.color.common_minus_font_color);
    target.graySColor = Utils.getColor(res, theme, R.color.common_dark_font_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local so the null check and all the clearing act on one value.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view fields are cleared; plusColor, minusColor and graySColor keep their values.
    target.currPrice = null;
    target.currDelta = null;
    target.highPrice = null;
    target.lowPrice = null;
    target.openPrice = null;
    target.volumn = null;
    target.buy1Volumn = null;
    target.buy2Volumn = null;
    target.buy3Volumn = null;
    target.buy4Volumn = null;
    target.buy5Volumn = null;
    target.sell1Volumn = null;
    target.sell2Volumn = null;
    target.sell3Volumn = null;
    target.sell4Volumn = null;
    target.sell5Volumn = null;
    target.buy1Price = null;
    target.buy2Price = null;
    target.buy3Price = null;
    target.buy4Price = null;
    target.buy5Price = null;
    target.sell1Price = null;
    target.sell2Price = null;
    target.sell3Price = null;
    target.sell4Price = null;
    target.sell5Price = null;
    target.drawingView = null;

    // Nulling target last makes any later unbind throw IllegalStateException instead of clearing
    // twice.
    this.target = null;
  }
}
