/*
 * Connects the fragment's annotated fields and click methods to its layout: the constructor finds
 * each required id in source, casts it, assigns it to target and, for begin_tv, end_tv and
 * search_iv, installs a debouncing listener that calls selectBegin, selectEnd or search. unbind
 * reverses this by nulling the six fields, removing the three listeners and dropping target, and a
 * second unbind throws.
 */
package com.brilaria.timevalue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilaria.timevalue.R;

public class TransactDealedFragment_ViewBinding<T extends TransactDealedFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here so unbind can still remove their listeners after the
   * target's fields are nulled.
   */
  private View view2131296323;

  private View view2131296429;

  private View view2131296630;

  @UiThread
  public TransactDealedFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field description when the id is missing or has the wrong type.
    target.date_layout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'date_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.begin_tv, "field 'begin_tv' and method 'selectBegin'");
    target.begin_tv = Utils.castView(view, R.id.begin_tv, "field 'begin_tv'", TextView.class);
    view2131296323 = view;
    // DebouncingOnClickListener ignores further clicks until the one being handled has been
    // processed, so a double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBegin();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_tv, "field 'end_tv' and method 'selectEnd'");
    target.end_tv = Utils.castView(view, R.id.end_tv, "field 'end_tv'", TextView.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_iv, "field 'search_iv' and method 'search'");
    target.search_iv = Utils.castView(view, R.id.search_iv, "field 'search_iv'", ImageView.class);
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.dealedList = Utils.findRequiredViewAsType(source, R.id.dealed_detail, "field 'dealedList'", PullToRefreshListView.class);
    target.processingView = Utils.findRequiredViewAsType(source, R.id.ready_wait_layout, "field 'processingView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.date_layout = null;
    target.begin_tv = null;
    target.end_tv = null;
    target.search_iv = null;
    target.dealedList = null;
    target.processingView = null;

    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;

    this.target = null;
  }
}
