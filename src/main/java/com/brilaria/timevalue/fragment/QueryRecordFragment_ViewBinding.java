/*
 * Connects QueryRecordFragment's three menu items to its click methods, and later removes those
 * connections. The constructor looks up each required view in the inflated source and keeps a
 * reference to it. It then installs a debouncing listener that calls the matching package-private
 * method on the target. A call to unbind clears the listeners and drops the references, so neither
 * the views nor the fragment stay held.
 */
package com.brilaria.timevalue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class QueryRecordFragment_ViewBinding<T extends QueryRecordFragment> implements Unbinder {
  protected T target;

  private View currentDealView;
  private View historyDealView;
  private View applyRecordView;

  @UiThread
  public QueryRecordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source, and the description string names
    // the method being bound so the failure points at it.
    view = Utils.findRequiredView(source, R.id.current_deal_tv, "method 'currentDeal'");
    currentDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.currentDeal();
      }
    });
    view = Utils.findRequiredView(source, R.id.history_deal_tv, "method 'historyDeal'");
    historyDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.historyDeal();
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_record_tv, "method 'applyRecord'");
    applyRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Once unbind has run, target is null, so a second call throws instead of clearing the
    // listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    currentDealView.setOnClickListener(null);
    currentDealView = null;
    historyDealView.setOnClickListener(null);
    historyDealView = null;
    applyRecordView.setOnClickListener(null);
    applyRecordView = null;

    target = null;
  }
}
