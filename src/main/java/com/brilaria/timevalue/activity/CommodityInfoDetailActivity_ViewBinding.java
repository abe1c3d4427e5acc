/*
 * Binds a CommodityInfoDetailActivity to its layout. The constructor looks up six required views
 * into the activity's fields: the three header views, the wait layout, the tab indicator and the
 * pager. It also forwards debounced taps on the left header button to returnButtonClick. unbind
 * clears all six fields and the listener, then nulls target so that a second call throws
 * IllegalStateException.
 */
package com.brilaria.timevalue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;
import com.viewpagerindicator.TabPageIndicator;

public class CommodityInfoDetailActivity_ViewBinding<T extends CommodityInfoDetailActivity> implements Unbinder {
  protected T target;

  private View view2131296498;

  @UiThread
  public CommodityInfoDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fetched once and cast because this view is both the leftButton field and the click target. A
    // missing or wrongly typed view fails here with the quoted description.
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
    target.readyWaitLayout = Utils.findRequiredViewAsType(source, R.id.ready_wait_layout, "field 'readyWaitLayout'", RelativeLayout.class);
    // indicator1 must be a TabPageIndicator and pager1 a ViewPager, or the typed lookup throws.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator1, "field 'indicator'", TabPageIndicator.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager1, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftButton = null;
    target.titleView = null;
    target.rightButton = null;
    target.readyWaitLayout = null;
    target.indicator = null;
    target.pager = null;

    // Detaching first stops the view from keeping the listener, and through it target, after
    // unbind.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;

    this.target = null;
  }
}
