/*
 * Connects a WoSubview's view fields to views found under a source view and attaches click
 * listeners that forward to the target's handler methods. The constructor looks up each view,
 * assigns it to the target, and keeps every clickable view in its own field. unbind reverses this
 * by clearing the target's fields, detaching each listener and dropping the target. The
 * constructor must run before unbind, and a second unbind throws.
 */
package com.brilaria.timevalue.view.mainsubview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brilaria.timevalue.R;

public class WoSubview_ViewBinding<T extends WoSubview> implements Unbinder {
    /**
     * Stays set until unbind runs; null means the bindings are already cleared, which is how a
     * repeated unbind is detected.
     */
    protected T target;
    /**
     * These six fields keep the clicked views so unbind can detach their listeners; two of these
     * views are also target fields, four are not.
     */
    private View view2131296290;
    private View view2131296305;
    private View view2131296310;
    private View view2131296441;
    private View view2131296518;
    private View view2131296658;

    /**
     * Each lookup is required, so a missing id or a view of the wrong type fails with an exception
     * naming the quoted description.
     */
    @UiThread
    public WoSubview_ViewBinding(final T target, View source) {
        this.target = target;
        target.header_sdv = Utils.findRequiredViewAsType(source, R.id.header_sdv, "field 'header_sdv'", SimpleDraweeView.class);
        // This view is both a field and a click source, so it is found once as a plain View, cast
        // for the field, and that same instance is stored for listener removal.
        View view = Utils.findRequiredView(source, R.id.member_name, "field 'memberName' and method 'memberNameClicked'");
        target.memberName = Utils.castView(view, R.id.member_name, "field 'memberName'", EditText.class);
        this.view2131296518 = view;
        // The debouncing listener ignores a second tap that arrives before the first is handled,
        // so rapid taps call the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.memberNameClicked();
            }
        });
        target.headerImageSeparator = Utils.findRequiredView(source, R.id.member_info_separator, "field 'headerImageSeparator'");
        target.detailLayout = Utils.findRequiredViewAsType(source, R.id.member_detail_layout, "field 'detailLayout'", LinearLayout.class);
        target.investNumber = Utils.findRequiredViewAsType(source, R.id.invest_number, "field 'investNumber'", TextView.class);
        target.totalCapital = Utils.findRequiredViewAsType(source, R.id.total_capital, "field 'totalCapital'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.exit_button, "field 'exitButton' and method 'exitButtonClicked'");
        target.exitButton = Utils.castView(view2, R.id.exit_button, "field 'exitButton'", Button.class);
        this.view2131296441 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is cast to Button before being passed on; the names given are
                // used only in the error if that cast fails.
                target.exitButtonClicked((Button) Utils.castParam(p0, "doClick", 0, "exitButtonClicked", 0));
            }
        });
        // The four layouts from here on have only a click method and no target field, so this
        // binding holds their only reference.
        View view3 = Utils.findRequiredView(source, R.id.asset_layout, "method 'assetManagerClicked'");
        this.view2131296310 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.assetManagerClicked();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.appointment_layout, "method 'myAppoint'");
        this.view2131296305 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myAppoint();
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.agent_layout, "method 'myReferee'");
        this.view2131296290 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myReferee();
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.setup_layout, "method 'setup'");
        this.view2131296658 = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setup();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.header_sdv = null;
        target.memberName = null;
        target.headerImageSeparator = null;
        target.detailLayout = null;
        target.investNumber = null;
        target.totalCapital = null;
        target.exitButton = null;
        // Each anonymous listener captures target, so leaving it on the view would keep the target
        // reachable through that view.
        this.view2131296518.setOnClickListener(null);
        this.view2131296518 = null;
        this.view2131296441.setOnClickListener(null);
        this.view2131296441 = null;
        this.view2131296310.setOnClickListener(null);
        this.view2131296310 = null;
        this.view2131296305.setOnClickListener(null);
        this.view2131296305 = null;
        this.view2131296290.setOnClickListener(null);
        this.view2131296290 = null;
        this.view2131296658.setOnClickListener(null);
        this.view2131296658 = null;
        // Cleared last, so a repeated call hits the null check above and throws.
        this.target = null;
    }
}
