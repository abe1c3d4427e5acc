/*
 * Wires QuoteDetailMainActivity to its layout by filling the activity's view fields and two colour
 * ints from a source hierarchy. Click handlers are attached as debouncing listeners that forward
 * to the activity's methods. Every clickable view is also kept in a private field so unbind can
 * clear its listener, while views without a handler are only assigned. unbind nulls the activity's
 * view fields, detaches every listener and clears target, and a second call throws. Construction
 * runs on the UI thread after the layout is inflated.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.view.detail.kline.QuoteKLineView;
import com.brilaria.timevalue.view.detail.position.QuotePositionView;
import com.brilaria.timevalue.view.detail.timeline.QuoteTimeLineView;
import com.brilaria.timevalue.view.layoutmanager.MyViewPager;
import com.brilaria.timevalue.view.layoutmanager.VerticalScrollView;
import com.viewpagerindicator.TabPageIndicator;

public class QuoteDetailMainActivity_ViewBinding<T extends QuoteDetailMainActivity> implements Unbinder {
  protected T target;

  /**
   * Eight clickable views are stored: the three tab labels, the back button, and the buy, sell,
   * booking and more buttons.
   */
  private View view2131296738;

  private View view2131296734;

  private View view2131296736;

  private View view2131296498;

  private View view2131296345;

  private View view2131296652;

  private View view2131296721;

  private View view2131296523;

  @UiThread
  public QuoteDetailMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.detailPositionView1 = Utils.findRequiredViewAsType(source, R.id.detail_position_1, "field 'detailPositionView1'", QuotePositionView.class);
    target.detailKLineView1 = Utils.findRequiredViewAsType(source, R.id.detail_kline_1, "field 'detailKLineView1'", QuoteKLineView.class);
    target.detailTimelineView1 = Utils.findRequiredViewAsType(source, R.id.detail_timeline_1, "field 'detailTimelineView1'", QuoteTimeLineView.class);
    target.detailContainer = Utils.findRequiredViewAsType(source, R.id.detail_container, "field 'detailContainer'", FrameLayout.class);
    // Each tab label is both a field and a click source, so it is found once, cast into the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_pankou, "field 'pankouTextView' and method 'onPankouClicked'");
    target.pankouTextView = Utils.castView(view, R.id.tv_pankou, "field 'pankouTextView'", TextView.class);
    view2131296738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView to match the handler's parameter and
        // reports both method names if the cast fails.
        target.onPankouClicked(Utils.<TextView>castParam(p0, "doClick", 0, "onPankouClicked", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fenshi, "field 'fenshiTextView' and method 'onFenshiClicked'");
    target.fenshiTextView = Utils.castView(view, R.id.tv_fenshi, "field 'fenshiTextView'", TextView.class);
    view2131296734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFenshiClicked(Utils.<TextView>castParam(p0, "doClick", 0, "onFenshiClicked", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kline, "field 'kLineTextView' and method 'onKLineClicked'");
    target.kLineTextView = Utils.castView(view, R.id.tv_kline, "field 'kLineTextView'", TextView.class);
    view2131296736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKLineClicked(Utils.<TextView>castParam(p0, "doClick", 0, "onKLineClicked", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.left_top_button, "field 'leftButton' and method 'returnButtonClick'");
    target.leftButton = Utils.castView(view, R.id.left_top_button, "field 'leftButton'", ImageButton.class);
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnButtonClick(p0);
      }
    });
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_top_button, "field 'rightButton'", ImageButton.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator1, "field 'indicator'", TabPageIndicator.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager1, "field 'pager'", MyViewPager.class);
    target.content_cs = Utils.findRequiredViewAsType(source, R.id.content_sc, "field 'content_cs'", VerticalScrollView.class);
    // Buy, sell, booking and more have no field in the activity, so only their listeners are set,
    // and the views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.buy_tv, "method 'buy'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    view = Utils.findRequiredView(source, R.id.sell_tv, "method 'sell'");
    view2131296652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sell();
      }
    });
    view = Utils.findRequiredView(source, R.id.tryst_tv, "method 'tryst'");
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryst();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_tv, "method 'more'");
    view2131296523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });

    // Colours are resolved against the source context's theme and fill the values
    // setBarItemSelected uses for selected and normal labels.
    final Context context = source.getContext();
    final Resources res = context.getResources();
    final Resources.Theme theme = context.getTheme();
    target.textColorPress = Utils.getColor(res, theme, R.color.blue_500);
    target.textColorNormal = Utils.getColor(res, theme, R.color.black);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only view references are cleared; the two colour ints keep their values.
    target.detailPositionView1 = null;
    target.detailKLineView1 = null;
    target.detailTimelineView1 = null;
    target.detailContainer = null;
    target.pankouTextView = null;
    target.fenshiTextView = null;
    target.kLineTextView = null;
    target.leftButton = null;
    target.rightButton = null;
    target.titleView = null;
    target.indicator = null;
    target.pager = null;
    target.content_cs = null;

    // Every stored view loses its listener, so a late click cannot reach a released activity.
    view2131296738.setOnClickListener(null);
    view2131296738 = null;
    view2131296734.setOnClickListener(null);
    view2131296734 = null;
    view2131296736.setOnClickListener(null);
    view2131296736 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296652.setOnClickListener(null);
    view2131296652 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
    view2131296523.setOnClickListener(null);
    view2131296523 = null;

    // Cleared last; this null value is what marks the bindings as released for any later call.
    this.target = null;
  }
}
