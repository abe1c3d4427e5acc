/*
 * Wires SettingActivity's views. The constructor assigns three view fields and attaches debounced
 * click listeners to four views: back, rule, password manager and update, each forwarding to the
 * matching activity method. unbind nulls the fields, removes each listener and clears the target,
 * throwing if it is called twice.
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

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these four fields holds one clicked view so that unbind can remove its listener.
   * rule_tv, password_manager_tv and update_tv are referenced only here, not as activity fields.
   */
  private View view2131296498;

  private View view2131296616;

  private View view2131296548;

  private View view2131296752;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // leftButton is both a bound field and a click target, so it is looked up once and then cast
    // rather than searched twice.
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'returnButtonClick'");
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnButtonClick(p0);
      }
    });
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_top_button, "field 'rightButton'", ImageButton.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    // findRequiredView throws when the layout lacks the id; the description string names the
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.rule_tv, "method 'tradeRule'");
    view2131296616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tradeRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.password_manager_tv, "method 'passwordManager'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_tv, "method 'updateApp'");
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateApp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.leftButton = null;
    target.rightButton = null;
    target.titleView = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the target activity.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;

    this.target = null;
  }
}
