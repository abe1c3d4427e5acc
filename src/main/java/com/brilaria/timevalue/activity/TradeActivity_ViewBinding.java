/*
 * Binds TradeActivity's views, its four click handlers and its check drawable from a root view,
 * and undoes those bindings on unbind. Each clickable view is looked up once, cast into the target
 * field and kept in a private field. It gets a DebouncingOnClickListener that forwards to the
 * activity method. unbind nulls the target's view fields, detaches those four listeners and clears
 * the target, so a second call throws.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class TradeActivity_ViewBinding<T extends TradeActivity> implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * These four view fields exist only so unbind can remove the listener from the same view objects
   * it was set on.
   */
  private View view2131296498;

  private View view2131296294;

  private View view2131296472;

  private View view2131296726;

  @UiThread
  public TradeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method, and it goes into the exception thrown when
    // the id is missing from source or has the wrong type.
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'leftButton'");
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    view2131296498 = view;
    // The debouncing listener ignores a click that arrives before the previously handled click has
    // been reset on the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftButton(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_top_button, "field 'rightButton'", ImageButton.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aliPay_tv, "field 'aliPay_tv' and method 'aliPayCheck'");
    target.aliPay_tv = Utils.castView(view, R.id.aliPay_tv, "field 'aliPay_tv'", TextView.class);
    view2131296294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aliPayCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.iBPay_tv, "field 'iBPay_tv' and method 'wxPayCheck'");
    target.iBPay_tv = Utils.castView(view, R.id.iBPay_tv, "field 'iBPay_tv'", TextView.class);
    view2131296472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxPayCheck();
      }
    });
    target.recylerview = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'recylerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvPay, "field 'tvPay' and method 'tvPay'");
    target.tvPay = Utils.castView(view, R.id.tvPay, "field 'tvPay'", TextView.class);
    view2131296726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvPay(p0);
      }
    });
    // The drawable is resolved with the source view's resources and theme, so any themed values in
    // it follow that context.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.checkDrawable = Utils.getDrawable(res, theme, R.drawable.ic_check_p);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails loudly on a second unbind instead of dereferencing the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftButton = null;
    target.titleView = null;
    target.rightButton = null;
    target.tvAccount = null;
    target.tvFee = null;
    target.aliPay_tv = null;
    target.iBPay_tv = null;
    target.recylerview = null;
    target.tvPay = null;

    // Clearing each listener drops the anonymous class that captures target, so the view no longer
    // holds the activity.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296294.setOnClickListener(null);
    view2131296294 = null;
    view2131296472.setOnClickListener(null);
    view2131296472 = null;
    view2131296726.setOnClickListener(null);
    view2131296726 = null;

    this.target = null;
  }
}
