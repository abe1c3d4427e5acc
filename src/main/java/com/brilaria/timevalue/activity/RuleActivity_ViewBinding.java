/*
 * Binds RuleActivity to its layout. It sets the back button field and listener, the title and
 * right button fields, and four text views whose clicks call tradeRule, appointRule, useRule and
 * aboutApp. Every listener is debouncing, and each of the five click views is kept so unbind can
 * detach it. unbind then clears the target, so a second call throws.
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

public class RuleActivity_ViewBinding<T extends RuleActivity> implements Unbinder {
  protected T target;

  private View returnButtonView;
  private View tradeRuleView;
  private View appointRuleView;
  private View useRuleView;
  private View aboutAppView;

  @UiThread
  public RuleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the leftButton field and the returnButtonClick listener.
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'returnButtonClick'");
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    returnButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnButtonClick(p0);
      }
    });
    // rightButton is bound as a field only and gets no listener here.
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_top_button, "field 'rightButton'", ImageButton.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    // The rule entries are looked up only for their listeners; the activity keeps no field for
    // them.
    view = Utils.findRequiredView(source, R.id.trade_rule_tv, "method 'tradeRule'");
    tradeRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the rule handlers take no parameters.
        target.tradeRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.appoint_rule_tv, "method 'appointRule'");
    appointRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appointRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.use_rule_tv, "method 'useRule'");
    useRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_app_tv, "method 'aboutApp'");
    aboutAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutApp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftButton = null;
    target.rightButton = null;
    target.titleView = null;

    // Listeners are removed before the view references are nulled, so stale clicks cannot reach
    // the activity.
    returnButtonView.setOnClickListener(null);
    returnButtonView = null;
    tradeRuleView.setOnClickListener(null);
    tradeRuleView = null;
    appointRuleView.setOnClickListener(null);
    appointRuleView = null;
    useRuleView.setOnClickListener(null);
    useRuleView = null;
    aboutAppView.setOnClickListener(null);
    aboutAppView = null;

    this.target = null;
  }
}
