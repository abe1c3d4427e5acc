/*
 * Connects ForgetPasswordActivity's fields and click handlers to views found under a root view,
 * and undoes that in unbind. The constructor looks up each required id, casts it to the field's
 * type and stores it on the target. For the three clickable views it also keeps the view itself so
 * that unbind can detach the listener. unbind clears every field, then the listeners, then the
 * target, so a second call throws.
 */
package com.brilaria.timevalue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
  /**
   * The activity being bound. It is cleared at the end of unbind, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Each of these three view references exists only so unbind can remove its click listener after
   * the target's fields are nulled.
   */
  private View view2131296498;

  private View view2131296654;

  private View view2131296681;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView fails with the given description when the id is missing; castView
    // then checks that the view fits the field's type.
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'returnButtonClick'");
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    view2131296498 = view;
    // ButterKnife's debouncing listener limits rapid repeat clicks before calling
    // returnButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnButtonClick(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_top_button, "field 'rightButton'", ImageButton.class);
    // Looked up as a TextView to match the field's declared type, even though the id suggests an
    // edit box.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", TextView.class);
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_sms, "field 'sendSmsView' and method 'getVerifyCode'");
    target.sendSmsView = Utils.castView(view, R.id.send_sms, "field 'sendSmsView'", TextView.class);
    view2131296654 = view;
    // Forwards taps on the SMS link to getVerifyCode, which disables the view itself while a
    // request is in flight.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etRepassword = Utils.findRequiredViewAsType(source, R.id.et_repassword, "field 'etRepassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sure_btn' and method 'nextButtonClick'");
    target.sure_btn = Utils.castView(view, R.id.sure_btn, "field 'sure_btn'", Button.class);
    view2131296681 = view;
    // Forwards confirm taps to nextButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftButton = null;
    target.titleView = null;
    target.rightButton = null;
    target.etAccount = null;
    target.et_verify = null;
    target.sendSmsView = null;
    target.etPassword = null;
    target.etRepassword = null;
    target.sure_btn = null;

    // Listeners are removed through the stored views because the target's fields are already null
    // by this point.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296654.setOnClickListener(null);
    view2131296654 = null;
    view2131296681.setOnClickListener(null);
    view2131296681 = null;

    this.target = null;
  }
}
