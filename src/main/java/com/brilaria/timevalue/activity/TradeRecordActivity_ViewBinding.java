/*
 * Binds a TradeRecordActivity's views and colors from its layout into the activity's fields, and
 * later undoes the view part. The constructor looks up each required view by id, casts it and
 * assigns it to the target. It routes the back button to returnButtonClick through a debouncing
 * listener. It then resolves three colors against the context's theme. unbind nulls the view
 * fields, detaches the one listener it kept and clears target, so only the first call after
 * construction succeeds.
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

public class TradeRecordActivity_ViewBinding<T extends TradeRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back button so unbind can remove its click listener without looking the view up
   * again.
   */
  private View view2131296498;

  @UiThread
  public TradeRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout without
    // this button stops binding here.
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
    target.record_rcv = Utils.findRequiredViewAsType(source, R.id.record_rcv, "field 'record_rcv'", RecyclerView.class);

    // Colors are resolved through the theme as well as the resources, so a themed color resource
    // takes the activity's current theme into account.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();

    target.redColor = Utils.getColor(res, theme, R.color.red_000);
    target.greenColor = Utils.getColor(res, theme, R.color.green);
    target.dividerColor = Utils.getColor(res, theme, R.color.separation_line);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftButton = null;
    target.titleView = null;
    target.rightButton = null;
    target.record_rcv = null;

    view2131296498.setOnClickListener(null);
    view2131296498 = null;

    this.target = null;
  }
}
