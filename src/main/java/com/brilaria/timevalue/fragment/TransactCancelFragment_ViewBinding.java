/*
 * ButterKnife view binder for TransactCancelFragment. Its constructor looks up the list view and
 * the processing view by id and assigns them to the fragment's fields, throwing if either is
 * missing or of the wrong type.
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

public class TransactCancelFragment_ViewBinding<T extends TransactCancelFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TransactCancelFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.orderList = Utils.findRequiredViewAsType(source, R.id.undealed_detail, "field 'orderList'", PullToRefreshListView.class);
    target.processingView = Utils.findRequiredViewAsType(source, R.id.ready_wait_layout, "field 'processingView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind nulls both fields and may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderList = null;
    target.processingView = null;

    this.target = null;
  }
}
