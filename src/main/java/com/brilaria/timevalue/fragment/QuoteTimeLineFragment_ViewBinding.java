/*
 * Connects QuoteTimeLineFragment's drawingView to the view with id quote_timeline_view in the
 * given layout; Utils.findRequiredViewAsType fails if that view is missing or has the wrong type.
 * unbind clears the field and the stored target, so a second call throws IllegalStateException.
 */
package com.brilaria.timevalue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.view.detail.timeline.QuoteTimeLineDrawingView;

public class QuoteTimeLineFragment_ViewBinding<T extends QuoteTimeLineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public QuoteTimeLineFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.drawingView = Utils.findRequiredViewAsType(source, R.id.quote_timeline_view, "field 'drawingView'", QuoteTimeLineDrawingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drawingView = null;

    this.target = null;
  }
}
