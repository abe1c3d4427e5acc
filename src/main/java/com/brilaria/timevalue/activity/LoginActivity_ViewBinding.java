/*
 * Connects LoginActivity's fields and five click handlers to views under a root view, and undoes
 * that in unbind. For each clickable id the constructor finds the view, casts it into the target's
 * field, stores the view locally and attaches a debouncing listener that calls the matching
 * handler. Plain fields are found and typed in one call. unbind nulls every target field, detaches
 * the five listeners through the stored views and clears the target, so a second call throws.
 */
package com.brilaria.timevalue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Activity being bound; null after unbind, which signals that the bindings were already cleared.
   */
  protected T target;

  /**
   * These five references let unbind remove each listener once the target's fields are gone.
   */
  private View view2131296498;

  private View view2131296504;

  private View view2131296608;

  private View view2131296458;

  private View view2131296757;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string ends up in the error raised when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'returnButtonClick'");
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnButtonClick(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_top_button, "field 'rightButton'", ImageButton.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onLoginButtonClicked'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    view2131296504 = view;
    // Routes login taps to onLoginButtonClicked; debouncing limits rapid repeats so one tap does
    // not start several logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_password, "field 'resetPassword' and method 'resetPassword'");
    target.resetPassword = Utils.castView(view, R.id.reset_password, "field 'resetPassword'", TextView.class);
    view2131296608 = view;
    // Routes taps to resetPassword, whose body does nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'forgetPasswordClick'");
    target.forgetPassword = Utils.castView(view, R.id.forget_password, "field 'forgetPassword'", TextView.class);
    view2131296458 = view;
    // Routes taps to forgetPasswordClick, which opens the reset screen with flag 0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPasswordClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_regist, "field 'userRegist' and method 'registClick'");
    target.userRegist = Utils.castView(view, R.id.user_regist, "field 'userRegist'", TextView.class);
    view2131296757 = view;
    // Routes taps to registClick, which starts RegistActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registClick(p0);
      }
    });
    // The wait overlay is bound last and gets no listener; LoginActivity only toggles its
    // visibility.
    target.readyWaitLayout = Utils.findRequiredViewAsType(source, R.id.ready_wait_layout, "field 'readyWaitLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftButton = null;
    target.titleView = null;
    target.rightButton = null;
    target.etAccount = null;
    target.etPassword = null;
    target.loginButton = null;
    target.resetPassword = null;
    target.forgetPassword = null;
    target.userRegist = null;
    target.readyWaitLayout = null;

    // Detaching through the stored views works even though the target's fields were just nulled.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296757.setOnClickListener(null);
    view2131296757 = null;

    // Clearing the target last makes any later unbind hit the guard above.
    this.target = null;
  }
}
