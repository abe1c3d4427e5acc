/*
 * Connects UnCardManagerActivity's annotated view fields and back-button click to views under a
 * layout root, and clears them in unbind. A lookup fails with the quoted description when a
 * required id is missing or has the wrong type. Back-button clicks are debounced, so rapid
 * repeated taps reach leftButton once.
 */
package com.brilaria.timevalue.activity;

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

public class UnCardManagerActivity_ViewBinding<T extends UnCardManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the back button's listener.
   */
  private View leftButtonView;

  @UiThread
  public UnCardManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'leftButton'");
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftButton(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_top_button, "field 'rightButton'", ImageButton.class);
    target.un_card_manager_rcv = Utils.findRequiredViewAsType(source, R.id.un_card_manager_rcv, "field 'un_card_manager_rcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftButton = null;
    target.titleView = null;
    target.rightButton = null;
    target.un_card_manager_rcv = null;

    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}
