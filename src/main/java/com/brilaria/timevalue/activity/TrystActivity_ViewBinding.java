/*
 * Binds TrystActivity's fifteen view fields from its layout and routes four clicks to its
 * handlers: back to returnButtonClick, rule_tv to rule, tryst_tv to tryst and tryst_type_layout to
 * trystType. Each clickable view is fetched with findRequiredView, cast to its field type, stored
 * in a private field and given a DebouncingOnClickListener; the other views use
 * findRequiredViewAsType. unbind reverses this: it nulls every field on the target, removes each
 * stored view's listener and clears target, so it succeeds only once.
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

public class TrystActivity_ViewBinding<T extends TrystActivity> implements Unbinder {
  protected T target;

  /**
   * These four fields keep the clickable views so unbind can detach their listeners without
   * another lookup.
   */
  private View view2131296498;

  private View view2131296616;

  private View view2131296721;

  private View view2131296722;

  @UiThread
  public TrystActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'returnButtonClick'");
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    view2131296498 = view;
    // The debouncing listener ignores a click that comes too soon after one it has just handled,
    // so a fast double tap on a view such as tryst_tv runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnButtonClick(p0);
      }
    });
    // findRequiredViewAsType looks up and casts in one step, failing with the quoted field name if
    // the id is missing or the view is of another type.
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_top_button, "field 'rightButton'", ImageButton.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.code_tv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'code_tv'", TextView.class);
    target.second_tv = Utils.findRequiredViewAsType(source, R.id.second_tv, "field 'second_tv'", TextView.class);
    target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.contact_name_et = Utils.findRequiredViewAsType(source, R.id.contact_name_et, "field 'contact_name_et'", TextView.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    target.note_et = Utils.findRequiredViewAsType(source, R.id.note_et, "field 'note_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rule_tv, "field 'rule_tv' and method 'rule'");
    target.rule_tv = Utils.castView(view, R.id.rule_tv, "field 'rule_tv'", TextView.class);
    view2131296616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rule();
      }
    });
    target.second_t_tv = Utils.findRequiredViewAsType(source, R.id.second_t_tv, "field 'second_t_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tryst_tv, "field 'tryst_tv' and method 'tryst'");
    target.tryst_tv = Utils.castView(view, R.id.tryst_tv, "field 'tryst_tv'", TextView.class);
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryst();
      }
    });
    view = Utils.findRequiredView(source, R.id.tryst_type_layout, "field 'tryst_type_layout' and method 'trystType'");
    target.tryst_type_layout = Utils.castView(view, R.id.tryst_type_layout, "field 'tryst_type_layout'", LinearLayout.class);
    view2131296722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trystType();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise find the stored views already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftButton = null;
    target.rightButton = null;
    target.titleView = null;
    target.name_tv = null;
    target.code_tv = null;
    target.second_tv = null;
    target.price_tv = null;
    target.type_tv = null;
    target.contact_name_et = null;
    target.phone_et = null;
    target.note_et = null;
    target.rule_tv = null;
    target.second_t_tv = null;
    target.tryst_tv = null;
    target.tryst_type_layout = null;

    // Listeners are removed through the stored views rather than the target's fields, because
    // those fields were just set to null above.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
    view2131296722.setOnClickListener(null);
    view2131296722 = null;

    this.target = null;
  }
}
