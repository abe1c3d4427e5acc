/*
 * ButterKnife binding for ApplyRecordActivity. The constructor looks up the required views and
 * assigns them to the activity's fields, hooks the back button to returnButtonClick, and resolves
 * the divider colour against the current theme. unbind clears those fields and the listener.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class ApplyRecordActivity_ViewBinding<T extends ApplyRecordActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the back button so unbind can detach its listener.
     */
    private View view2131296498;

    @UiThread
    public ApplyRecordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws, naming the field and method in the message, if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'returnButtonClick'");
        target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
        view2131296498 = view;
        // ButterKnife's debouncing listener ignores further clicks that arrive before the first
        // one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.returnButtonClick(p0);
            }
        });
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
        target.apply_record_rcv = Utils.findRequiredViewAsType(source, R.id.apply_record_rcv, "field 'apply_record_rcv'", RecyclerView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        // Resolves the colour against the context's theme, so themed colour resources resolve
        // correctly.
        target.dividerColor = Utils.getColor(res, theme, R.color.separation_line);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.leftButton = null;
        target.titleView = null;
        target.apply_record_rcv = null;


        // Detaching the listener stops the view from holding on to the activity after unbind.
        view2131296498.setOnClickListener(null);
        view2131296498 = null;
        this.target = null;
    }
}
