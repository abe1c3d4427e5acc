/*
 * Connects UnCardDetailActivity's annotated fields and click methods to the views under a given
 * layout root, and undoes that in unbind. Each required view is looked up by id and cast to the
 * field's type, and the lookup fails with the quoted description if the view is missing or has the
 * wrong type. Clicks go through DebouncingOnClickListener, so rapid repeated taps reach the target
 * method once. The three clickable views are also kept here so that unbind can remove their
 * listeners.
 */
package com.brilaria.timevalue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;

public class UnCardDetailActivity_ViewBinding<T extends UnCardDetailActivity> implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, which marks the binding as cleared.
   */
  protected T target;

  private View leftButtonView;

  private View bankNameView;

  private View modifyView;

  @UiThread
  public UnCardDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same view backs both the leftButton field and the leftButton click method, so it is
    // found once and then cast.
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
    target.card_no_et = Utils.findRequiredViewAsType(source, R.id.card_no_et, "field 'card_no_et'", EditText.class);
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
    target.bank_name_layout = Utils.findRequiredViewAsType(source, R.id.bank_name_layout, "field 'bank_name_layout'", LinearLayout.class);
    // bank_name_tv is both a bound field and the trigger for selectBank, so it follows the same
    // find, cast and listen steps.
    view = Utils.findRequiredView(source, R.id.bank_name_tv, "field 'bank_name_tv' and method 'selectBank'");
    target.bank_name_tv = Utils.castView(view, R.id.bank_name_tv, "field 'bank_name_tv'", TextView.class);
    bankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBank();
      }
    });
    target.province_et = Utils.findRequiredViewAsType(source, R.id.province_et, "field 'province_et'", EditText.class);
    target.city_et = Utils.findRequiredViewAsType(source, R.id.city_et, "field 'city_et'", EditText.class);
    target.id_et = Utils.findRequiredViewAsType(source, R.id.id_et, "field 'id_et'", EditText.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    // modify_tv has no field; it is looked up only to attach the modify click.
    view = Utils.findRequiredView(source, R.id.modify_tv, "method 'modify'");
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftButton = null;
    target.titleView = null;
    target.rightButton = null;
    target.card_no_et = null;
    target.name_et = null;
    target.bank_name_layout = null;
    target.bank_name_tv = null;
    target.province_et = null;
    target.city_et = null;
    target.id_et = null;
    target.phone_et = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // classes.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    bankNameView.setOnClickListener(null);
    bankNameView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
  }
}
