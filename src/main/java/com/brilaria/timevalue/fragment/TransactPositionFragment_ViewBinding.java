/*
 * Connects TransactPositionFragment's positionList and processingView fields to views in the
 * inflated layout, and clears those fields again. The constructor performs the lookups. unbind
 * nulls both fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.brilaria.timevalue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilaria.timevalue.R;

public class TransactPositionFragment_ViewBinding<T extends TransactPositionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TransactPositionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has the wrong type; the quoted field name
    // appears in that error.
    target.positionList = Utils.findRequiredViewAsType(source, R.id.position_detail, "field 'positionList'", PullToRefreshListView.class);
    target.processingView = Utils.findRequiredViewAsType(source, R.id.ready_wait_layout, "field 'processingView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Catches repeated unbinds, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.positionList = null;
    target.processingView = null;

    this.target = null;
  }
}
