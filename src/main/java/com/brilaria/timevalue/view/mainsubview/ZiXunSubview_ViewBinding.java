/*
 * Fills ZiXunSubview's pager, indicator, banner layout and title fields from views under a source
 * view, and sets them back to null on unbind. It attaches no listeners, and a second unbind throws
 * because the target reference is already cleared.
 */
package com.brilaria.timevalue.view.mainsubview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.view.RoundNavigationIndicator;
import com.vane.widget.cycleviewpager.CycleViewPager;

public class ZiXunSubview_ViewBinding<T extends ZiXunSubview> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required; a missing id or a wrong view type fails with an exception naming
     * the quoted field.
     */
    @UiThread
    public ZiXunSubview_ViewBinding(T target, View source) {
        this.target = target;
        target.circularViewPager = Utils.findRequiredViewAsType(source, R.id.advertise_view_pager, "field 'circularViewPager'", CycleViewPager.class);
        target.advertiseIndicator = Utils.findRequiredViewAsType(source, R.id.advertise_indicator, "field 'advertiseIndicator'", RoundNavigationIndicator.class);
        target.advertisementLayout = Utils.findRequiredViewAsType(source, R.id.cycle_advertisement_layout, "field 'advertisementLayout'", RelativeLayout.class);
        target.advertisementHint = Utils.findRequiredViewAsType(source, R.id.advertise_hint, "field 'advertisementHint'", TextView.class);
    }

    /**
     * Clears the four fields and then the target, so any later call throws at the null check.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.circularViewPager = null;
        target.advertiseIndicator = null;
        target.advertisementLayout = null;
        target.advertisementHint = null;
        this.target = null;
    }
}
