/*
 * Connects WithDrawCashActivity to its layout: the constructor looks up each view, casts it into
 * the matching target field, attaches click listeners that call the target's handlers, and loads
 * the check drawable with the context theme. Each view with a listener is also kept in a field so
 * unbind can detach it. unbind then nulls the bound view fields and the target, and a second call
 * throws.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class WithDrawCashActivity_ViewBinding<T extends WithDrawCashActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  protected T target;

  /**
   * Held only so unbind can remove the listener; the other four view fields do the same for their
   * own clicks.
   */
  private View view2131296498;

  private View view2131296773;

  private View view2131296745;

  private View view2131296319;

  private View view2131296682;

  @UiThread
  public WithDrawCashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'leftButton'");
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    view2131296498 = view;
    // DebouncingOnClickListener drops further clicks, across all these listeners, until the main
    // thread re-enables them after the current one, so quick repeated taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftButton();
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_top_button, "field 'rightButton'", ImageButton.class);
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.fee_et = Utils.findRequiredViewAsType(source, R.id.fee_et, "field 'fee_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.zfb_tv, "field 'zfb_tv' and method 'aliPayCheck'");
    target.zfb_tv = Utils.castView(view, R.id.zfb_tv, "field 'zfb_tv'", TextView.class);
    view2131296773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aliPayCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.unCard_tv, "field 'unCard_tv' and method 'unPayCheck'");
    target.unCard_tv = Utils.castView(view, R.id.unCard_tv, "field 'unCard_tv'", TextView.class);
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unPayCheck();
      }
    });
    target.balance_tv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balance_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bank_name_et, "field 'bank_name_et' and method 'selectBank'");
    target.bank_name_et = Utils.castView(view, R.id.bank_name_et, "field 'bank_name_et'", EditText.class);
    view2131296319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBank();
      }
    });
    target.bank_branch_et = Utils.findRequiredViewAsType(source, R.id.bank_branch_et, "field 'bank_branch_et'", EditText.class);
    target.bank_name_layout = Utils.findRequiredViewAsType(source, R.id.bank_name_layout, "field 'bank_name_layout'", LinearLayout.class);
    target.bank_branch_layout = Utils.findRequiredViewAsType(source, R.id.bank_branch_layout, "field 'bank_branch_layout'", LinearLayout.class);
    // The confirm view has no field in the activity; it is looked up only to attach withdrawCash
    // and to be kept for unbind.
    view = Utils.findRequiredView(source, R.id.sure_tv, "method 'withdrawCash'");
    view2131296682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrawCash();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Resolved with the source context's theme; unbind does not clear this drawable.
    target.checkDrawable = Utils.getDrawable(res, theme, R.drawable.ic_check_p);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, which would otherwise fail on the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Thirteen view fields are cleared, the same set the constructor assigned.
    target.leftButton = null;
    target.titleView = null;
    target.rightButton = null;
    target.name_et = null;
    target.account_et = null;
    target.fee_et = null;
    target.zfb_tv = null;
    target.unCard_tv = null;
    target.balance_tv = null;
    target.bank_name_et = null;
    target.bank_branch_et = null;
    target.bank_name_layout = null;
    target.bank_branch_layout = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // released target.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296773.setOnClickListener(null);
    view2131296773 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131296319.setOnClickListener(null);
    view2131296319 = null;
    view2131296682.setOnClickListener(null);
    view2131296682 = null;

    this.target = null;
  }
}
