/*
 * Fills a QuoteKLineView's bound fields: the constructor looks up each required view by id in the
 * source view and resolves the three font colors with the source context's theme. unbind later
 * clears the view fields and drops the target, and the constructor must run on the UI thread
 * before the target uses its views.
 */
package com.brilaria.timevalue.view.detail.kline;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class QuoteKLineView_ViewBinding<T extends QuoteKLineView> implements Unbinder {
  protected T target;

  @UiThread
  public QuoteKLineView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the source or the view has
    // another type.
    target.drawingView = Utils.findRequiredViewAsType(source, R.id.drawing_view, "field 'drawingView'", QuoteKLineDrawingView.class);
    target.currPrice = Utils.findRequiredViewAsType(source, R.id.curr_price, "field 'currPrice'", TextView.class);
    target.currDelta = Utils.findRequiredViewAsType(source, R.id.curr_delta, "field 'currDelta'", TextView.class);
    target.highPrice = Utils.findRequiredViewAsType(source, R.id.high_price, "field 'highPrice'", TextView.class);
    target.lowPrice = Utils.findRequiredViewAsType(source, R.id.low_price, "field 'lowPrice'", TextView.class);
    target.openPrice = Utils.findRequiredViewAsType(source, R.id.open_price, "field 'openPrice'", TextView.class);
    target.volumn = Utils.findRequiredViewAsType(source, R.id.volumn, "field 'volumn'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Colors are resolved once, against the theme of the source context at bind time.
    target.plusColor = Utils.getColor(res, theme, R.color.common_plus_font_color);
    target.minusColor = Utils.getColor(res, theme, R.color.common_minus_font_color);
    target.grayColor = Utils.getColor(res, theme, R.color.common_dark_font_color);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end of unbind, a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only view references are cleared; the color ints stay on the target.
    target.drawingView = null;
    target.currPrice = null;
    target.currDelta = null;
    target.highPrice = null;
    target.lowPrice = null;
    target.openPrice = null;
    target.volumn = null;

    this.target = null;
  }
}
