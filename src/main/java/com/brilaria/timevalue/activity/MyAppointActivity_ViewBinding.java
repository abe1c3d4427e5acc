/*
 * Connects MyAppointActivity's annotated fields to views found under a given root view, and
 * resolves the divider color with the context's theme. It also sets a debounced click listener on
 * the left button that calls returnButtonClick. unbind clears the fields and that listener; a
 * second call finds target null and throws.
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

public class MyAppointActivity_ViewBinding<T extends MyAppointActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the left top button so unbind can detach its click listener.
   */
  private View view2131296498;

  @UiThread
  public MyAppointActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, so the activity's layout must contain every id
    // bound here.
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'returnButtonClick'");
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnButtonClick(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_top_button, "field 'rightButton'", ImageButton.class);
    target.appoint_rcv = Utils.findRequiredViewAsType(source, R.id.appoint_rcv, "field 'appoint_rcv'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Read with the current theme, so a color that depends on the theme resolves to the current
    // theme's value.
    target.dividerColor = Utils.getColor(res, theme, R.color.separation_line);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftButton = null;
    target.titleView = null;
    target.rightButton = null;
    target.appoint_rcv = null;

    view2131296498.setOnClickListener(null);
    view2131296498 = null;

    this.target = null;
  }
}
