/*
 * Connects MyAssetSubview's fields to the views in its layout, and routes clicks on the exit
 * button and the recharge area to its handlers; unbind undoes both. The two clickable views are
 * kept in fields so that unbind can remove their listeners. unbind works once and throws if target
 * is already null.
 */
package com.brilaria.timevalue.view.mainsubview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class MyAssetSubview_ViewBinding<T extends MyAssetSubview> implements Unbinder {
  protected T target;

  private View view2131296441;

  private View view2131296599;

  @UiThread
  public MyAssetSubview_ViewBinding(final T target, View source) {
    this.target = target;

    target.headerImage = Utils.findRequiredViewAsType(source, R.id.asset_head_image, "field 'headerImage'", ImageView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.asset_detail_layout, "field 'detailLayout'", LinearLayout.class);
    target.holdValues = Utils.findRequiredViewAsType(source, R.id.hold_values, "field 'holdValues'", TextView.class);
    target.available_balance = Utils.findRequiredViewAsType(source, R.id.available_balance, "field 'available_balance'", TextView.class);
    View view;
    // One lookup serves as both the exitButton field and the click source; castView then checks
    // that the view is a Button.
    view = Utils.findRequiredView(source, R.id.exit_button, "field 'exitButton' and method 'exitButtonClicked'");
    target.exitButton = Utils.castView(view, R.id.exit_button, "field 'exitButton'", Button.class);
    view2131296441 = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still being
    // handled, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to Button to match the handler's parameter type.
        target.exitButtonClicked(Utils.<Button>castParam(p0, "doClick", 0, "exitButtonClicked", 0));
      }
    });
    // recharge_layout has a click handler but no field, so this binding is the only holder of that
    // view.
    view = Utils.findRequiredView(source, R.id.recharge_layout, "method 'assetRechargeClicked'");
    view2131296599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetRechargeClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerImage = null;
    target.detailLayout = null;
    target.holdValues = null;
    target.available_balance = null;
    target.exitButton = null;

    // Listeners are removed before the references are dropped, so the views stop calling into a
    // cleared target.
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296599.setOnClickListener(null);
    view2131296599 = null;

    this.target = null;
  }
}
