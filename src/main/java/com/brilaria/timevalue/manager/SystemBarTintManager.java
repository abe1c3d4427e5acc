/*
 * Lays a colour strip of status bar height along the top of the window's decor view. The strip
 * starts hidden; setStatusBarTintEnabled shows or hides it, and setStatusBarTintResource colours
 * it.
 */
package com.brilaria.timevalue.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色：状态栏设为半透明后，在 decor view 顶部放一个状态栏高度的着色 View
 */
public class SystemBarTintManager {

    private View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        // The height is fixed here at construction and not read again later.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    private int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the system has no such dimen, and the strip then has height
        // 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The navigation bar is never made translucent, so there is nothing to tint under it.
     */
    public void setNavigationBarTintEnabled(boolean enabled) {
    }

    public void setStatusBarTintResource(int colorRes) {
        // Takes a colour resource id, not a colour value.
        statusBarTintView.setBackgroundColor(statusBarTintView.getResources().getColor(colorRes));
    }
}
