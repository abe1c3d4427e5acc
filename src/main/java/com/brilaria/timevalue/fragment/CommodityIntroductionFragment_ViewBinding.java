/*
 * Binds the introduction fragment's view fields to views inside a given root, and later clears
 * them again. The constructor looks up each id in source, casts the view to the declared type and
 * assigns it to the matching field on target. unbind sets those fields and the stored target back
 * to null. Construction must come before unbind, and unbind may run only once.
 */
package com.brilaria.timevalue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.view.RoundNavigationIndicator;
import com.vane.widget.cycleviewpager.CycleViewPager;

public class CommodityIntroductionFragment_ViewBinding<T extends CommodityIntroductionFragment> implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public CommodityIntroductionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field from the quoted description, when the id is
    // missing from source or the view has another type; the layout must therefore contain every id
    // listed here.
    target.processingView = Utils.findRequiredViewAsType(source, R.id.ready_wait_layout, "field 'processingView'", RelativeLayout.class);
    target.totalIntroduceLayout = Utils.findRequiredViewAsType(source, R.id.total_introduce_layout, "field 'totalIntroduceLayout'", ScrollView.class);
    target.cycleIntroduceLayout = Utils.findRequiredViewAsType(source, R.id.cycle_introduce, "field 'cycleIntroduceLayout'", RelativeLayout.class);
    target.intrudocePageViewer = Utils.findRequiredViewAsType(source, R.id.introduce_pageviewer, "field 'intrudocePageViewer'", CycleViewPager.class);
    target.intrudoceIndicator = Utils.findRequiredViewAsType(source, R.id.introduce_indicator, "field 'intrudoceIndicator'", RoundNavigationIndicator.class);
    target.commodityValue = Utils.findRequiredViewAsType(source, R.id.commodity_value, "field 'commodityValue'", TextView.class);
    target.commodityName = Utils.findRequiredViewAsType(source, R.id.name, "field 'commodityName'", TextView.class);
    target.commodityNationality = Utils.findRequiredViewAsType(source, R.id.nationality, "field 'commodityNationality'", TextView.class);
    target.commodityVolk = Utils.findRequiredViewAsType(source, R.id.volk, "field 'commodityVolk'", TextView.class);
    target.commodityBirtyday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'commodityBirtyday'", TextView.class);
    target.commodityProfession = Utils.findRequiredViewAsType(source, R.id.profession, "field 'commodityProfession'", TextView.class);
    target.commodityGraduation = Utils.findRequiredViewAsType(source, R.id.graduation, "field 'commodityGraduation'", TextView.class);
    target.commodityExperiance = Utils.findRequiredViewAsType(source, R.id.experiance, "field 'commodityExperiance'", TextView.class);
    target.commodityAchievemnt = Utils.findRequiredViewAsType(source, R.id.achievement, "field 'commodityAchievemnt'", TextView.class);
    target.commodityTimerange = Utils.findRequiredViewAsType(source, R.id.timerange, "field 'commodityTimerange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references lets the fragment outlive its view without keeping the old
    // hierarchy reachable through these fields.
    target.processingView = null;
    target.totalIntroduceLayout = null;
    target.cycleIntroduceLayout = null;
    target.intrudocePageViewer = null;
    target.intrudoceIndicator = null;
    target.commodityValue = null;
    target.commodityName = null;
    target.commodityNationality = null;
    target.commodityVolk = null;
    target.commodityBirtyday = null;
    target.commodityProfession = null;
    target.commodityGraduation = null;
    target.commodityExperiance = null;
    target.commodityAchievemnt = null;
    target.commodityTimerange = null;

    // Cleared last, after the fields, so the guard above rejects any later call.
    this.target = null;
  }
}
