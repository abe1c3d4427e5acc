/*
 * Wires a PasswordManagerActivity to views found in a source hierarchy, and undoes that wiring in
 * unbind. The constructor looks up each required view, stores the back button and title into the
 * target's fields, and attaches debouncing click listeners that forward to the target's methods.
 * The clicked views are also kept in private fields so unbind can later detach their listeners.
 * unbind must run at most once after construction, and it clears the target's fields, the stored
 * views and the target itself.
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

public class PasswordManagerActivity_ViewBinding<T extends PasswordManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the back button's listener; the same view also fills
   * target.leftButton.
   */
  private View view2131296498;

  private View view2131296711;

  private View view2131296461;

  @UiThread
  public PasswordManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'returnButtonClick'");
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    view2131296498 = view;
    // DebouncingOnClickListener ignores a repeat click arriving in quick succession, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnButtonClick(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.trade_password_tv, "method 'trade_password_tv'");
    view2131296711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trade_password_tv();
      }
    });
    view = Utils.findRequiredView(source, R.id.fund_password_tv, "method 'fund_password_tv'");
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fund_password_tv();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind leaves target null, so a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftButton = null;
    target.titleView = null;

    // Each listener is removed before its reference is dropped, so the detached views stop calling
    // back into the activity.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296711.setOnClickListener(null);
    view2131296711 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;

    this.target = null;
  }
}
