/*
 * Connects QuoteLineActivity to its layout. The constructor finds the title TextView and the back
 * button in the source view, assigns the field, and routes back-button clicks to returnButtonClick
 * through a debouncing listener. unbind reverses all of this and may be called only once.
 */
package com.brilaria.timevalue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class QuoteLineActivity_ViewBinding<T extends QuoteLineActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener installed on it.
   */
  private View returnButtonView;

  @UiThread
  public QuoteLineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_top_button, "method 'returnButtonClick'");
    returnButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;

    returnButtonView.setOnClickListener(null);
    returnButtonView = null;

    this.target = null;
  }
}
