/*
 * Binds QueryRecordActivity's back button and title view from a source hierarchy and releases them
 * in unbind. The back button gets a debouncing click listener that calls backButton, and the
 * button is remembered in a private field so unbind can detach that listener. unbind throws if it
 * is called a second time.
 */
package com.brilaria.timevalue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class QueryRecordActivity_ViewBinding<T extends QueryRecordActivity> implements Unbinder {
  protected T target;

  private View view2131296498;

  @UiThread
  public QueryRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'backButton'");
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButton();
      }
    });
    // Found and cast in one step, since the title view has no click handler and needs no stored
    // reference.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftButton = null;
    target.titleView = null;

    // The listener is cleared before the view reference is dropped, so a late click cannot reach a
    // released activity.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;

    this.target = null;
  }
}
