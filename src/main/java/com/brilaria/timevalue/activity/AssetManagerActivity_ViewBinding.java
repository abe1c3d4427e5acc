/*
 * Wires an AssetManagerActivity to its inflated layout. The constructor looks up each required
 * view under source and stores seven text and button views into the activity's fields. It also
 * attaches debounced click listeners that forward taps to the activity's handler methods. Each
 * clickable view is kept in a private field so that unbind can later detach its listener. unbind
 * should run once after construction: it nulls the activity's fields, clears every listener and
 * drops the target, and a second call throws IllegalStateException.
 */
package com.brilaria.timevalue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class AssetManagerActivity_ViewBinding<T extends AssetManagerActivity> implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  private View view2131296498;

  private View view2131296468;

  private View view2131296599;

  private View view2131296747;

  private View view2131296547;

  private View view2131296770;

  private View view2131296602;

  /**
   * If any id is missing from source or has the wrong view type, the Utils lookups throw. The
   * message names the field or method given in the description string.
   */
  @UiThread
  public AssetManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // left_top_button is both a bound field and a click target, so it is found once with
    // findRequiredView and then cast rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'returnButtonClick'");
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    view2131296498 = view;
    // DebouncingOnClickListener blocks repeated clicks until the main thread re-enables it, so a
    // quick double tap reaches returnButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnButtonClick(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_top_button, "field 'rightButton'", ImageButton.class);
    target.asset_tv = Utils.findRequiredViewAsType(source, R.id.asset_tv, "field 'asset_tv'", TextView.class);
    target.hold_values = Utils.findRequiredViewAsType(source, R.id.hold_values, "field 'hold_values'", TextView.class);
    target.available_balance = Utils.findRequiredViewAsType(source, R.id.available_balance, "field 'available_balance'", TextView.class);
    target.frozen_fund = Utils.findRequiredViewAsType(source, R.id.frozen_fund, "field 'frozen_fund'", TextView.class);
    // The activity keeps no field for the remaining click targets. The view is stored here only so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.hold_layout, "method 'hold'");
    view2131296468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hold();
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_layout, "method 'startTrade'");
    view2131296599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // startTrade and returnButtonClick receive the clicked view; the other handlers here take
        // no argument.
        target.startTrade(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.un_card_manager, "method 'unCardManager'");
    view2131296747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unCardManager();
      }
    });
    // The password_manager view is routed to assetManager; the layout id and the handler name
    // differ.
    view = Utils.findRequiredView(source, R.id.password_manager, "method 'assetManager'");
    view2131296547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_cash, "method 'withdraw_cash'");
    view2131296770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdraw_cash();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_layout, "method 'tradeRecord'");
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tradeRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftButton = null;
    target.titleView = null;
    target.rightButton = null;
    target.asset_tv = null;
    target.hold_values = null;
    target.available_balance = null;
    target.frozen_fund = null;

    // Listeners are removed before the references are dropped. The views then no longer hold the
    // anonymous listeners that capture target.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296468.setOnClickListener(null);
    view2131296468 = null;
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131296747.setOnClickListener(null);
    view2131296747 = null;
    view2131296547.setOnClickListener(null);
    view2131296547 = null;
    view2131296770.setOnClickListener(null);
    view2131296770 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;

    this.target = null;
  }
}
