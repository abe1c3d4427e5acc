/*
 * Connects MainActivity's annotated view fields to the views in a layout and disconnects them
 * again. The constructor resolves each id under source and assigns the typed view to the matching
 * field of target. unbind nulls those same nine fields and then forgets target, so it can succeed
 * only once.
 */
package com.brilaria.timevalue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.view.mainsubview.MaiMaiSubview;
import com.brilaria.timevalue.view.mainsubview.QuoteListSubview;
import com.brilaria.timevalue.view.mainsubview.WoSubview;
import com.brilaria.timevalue.view.mainsubview.ZiXunSubview;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is of another type, and names
    // the field in its message.
    target.view1 = Utils.findRequiredViewAsType(source, R.id.view1, "field 'view1'", ZiXunSubview.class);
    target.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", QuoteListSubview.class);
    target.view3 = Utils.findRequiredViewAsType(source, R.id.view3, "field 'view3'", MaiMaiSubview.class);
    target.view4 = Utils.findRequiredViewAsType(source, R.id.view4, "field 'view4'", WoSubview.class);
    target.zixunTextView = Utils.findRequiredViewAsType(source, R.id.tv_zixun, "field 'zixunTextView'", TextView.class);
    target.hangqingTextView = Utils.findRequiredViewAsType(source, R.id.tv_hangqing, "field 'hangqingTextView'", TextView.class);
    target.maimaiTextView = Utils.findRequiredViewAsType(source, R.id.tv_maimai, "field 'maimaiTextView'", TextView.class);
    target.woTextView = Utils.findRequiredViewAsType(source, R.id.tv_wo, "field 'woTextView'", TextView.class);
    target.thTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'thTabHost'", TabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.zixunTextView = null;
    target.hangqingTextView = null;
    target.maimaiTextView = null;
    target.woTextView = null;
    target.thTabHost = null;

    // Clearing target last is what lets a repeated call be detected.
    this.target = null;
  }
}
