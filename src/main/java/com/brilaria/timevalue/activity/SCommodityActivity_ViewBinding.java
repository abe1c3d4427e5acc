/*
 * Binds SCommodityActivity's back button, title, right button, tab indicator and pager from the
 * source view. The back button gets a debouncing listener that calls returnButtonClick. unbind
 * nulls those five fields, removes that one listener and clears target, and calling it again
 * throws IllegalStateException.
 */
package com.brilaria.timevalue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;
import com.viewpagerindicator.TabPageIndicator;

public class SCommodityActivity_ViewBinding<T extends SCommodityActivity> implements Unbinder {
  protected T target;

  private View returnButtonView;

  @UiThread
  public SCommodityActivity_ViewBinding(final T target, View source) {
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
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_top_button, "field 'rightButton'", ImageButton.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator1, "field 'indicator'", TabPageIndicator.class);
    // The pager and indicator get no listeners here; the activity sets them up in onCreate.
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
    target.indicator = null;
    target.pager = null;

    // The back button is the only view with a listener, so it is the only view kept and detached.
    returnButtonView.setOnClickListener(null);
    returnButtonView = null;

    this.target = null;
  }
}
