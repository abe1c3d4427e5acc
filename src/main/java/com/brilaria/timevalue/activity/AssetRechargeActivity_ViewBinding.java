/*
 * Connects an AssetRechargeActivity to its layout. The constructor fills the three header fields
 * and forwards debounced clicks on the left header button to returnButtonClick. unbind reverses
 * this once, clearing the fields and the listener, and throws if called again.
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

public class AssetRechargeActivity_ViewBinding<T extends AssetRechargeActivity> implements Unbinder {
  protected T target;

  private View view2131296498;

  @UiThread
  public AssetRechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The left button is fetched once and cast, since it serves both as a field and as the click
    // target.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftButton = null;
    target.titleView = null;
    target.rightButton = null;

    // The listener is detached before the reference is dropped, so the view stops holding a
    // listener that captures target.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;

    this.target = null;
  }
}
