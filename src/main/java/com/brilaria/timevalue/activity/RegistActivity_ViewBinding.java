/*
 * Wires RegistActivity to its layout. The constructor finds each required view by id and casts
 * those the activity keeps as typed fields. For five views (back, send SMS, agreement, register,
 * login) it installs a debouncing click listener that calls the matching activity method with the
 * clicked view. Those views are also held here so unbind can detach them. unbind clears every
 * activity field and listener and then the target, so a second call throws.
 */
package com.brilaria.timevalue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class RegistActivity_ViewBinding<T extends RegistActivity> implements Unbinder {
  protected T target;

  private View returnButtonView;
  private View getVerifyCodeView;
  private View agreementView;
  private View registerButtonView;
  private View loginView;

  @UiThread
  public RegistActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the leftButton field and the click handler; the description names
    // both, so a missing view reports which binding needed it.
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'returnButtonClick'");
    // castView checks that the found view really is an ImageButton before assigning the field.
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    returnButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnButtonClick(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_top_button, "field 'rightButton'", ImageButton.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    // The send-SMS view is both a field, which getVerifyCode toggles and hands to the countdown,
    // and a click target.
    view = Utils.findRequiredView(source, R.id.send_sms, "field 'sendSmsView' and method 'getVerifyCode'");
    target.sendSmsView = Utils.castView(view, R.id.send_sms, "field 'sendSmsView'", TextView.class);
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etRepassword = Utils.findRequiredViewAsType(source, R.id.et_repassword, "field 'etRepassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.agreement_tv, "field 'agreement_tv' and method 'agreement'");
    target.agreement_tv = Utils.castView(view, R.id.agreement_tv, "field 'agreement_tv'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreement(p0);
      }
    });
    // The register and login buttons have no field in the activity, so only the listener view is
    // kept.
    view = Utils.findRequiredView(source, R.id.register_button, "method 'registerUser'");
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because registerUser disables and re-enables that
        // same button.
        target.registerUser(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login, "method 'loginClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to views from the unbound layout.
    target.leftButton = null;
    target.titleView = null;
    target.rightButton = null;
    target.etAccount = null;
    target.et_verify = null;
    target.sendSmsView = null;
    target.etPassword = null;
    target.etRepassword = null;
    target.agreement_tv = null;

    // Each listener is removed before its view reference is dropped, so a later click can no
    // longer call into the activity.
    returnButtonView.setOnClickListener(null);
    returnButtonView = null;
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
