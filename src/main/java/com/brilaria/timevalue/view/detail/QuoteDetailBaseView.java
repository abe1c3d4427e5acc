/*
 * Abstract ViewGroup base for quote detail views. Each instance keeps a LayoutInflater taken from
 * the context it was built with, plus a Commodity model that callers set. Subclasses implement
 * initDrawingData and stopDrawingData, and can use inRangeOfView to hit-test touch events in
 * screen coordinates.
 */
package com.brilaria.timevalue.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brilaria.timevalue.model.master.Commodity;

public abstract class QuoteDetailBaseView extends ViewGroup {

    /**
     * Null until setCommodityModel is called. Setting it only stores the reference and does not
     * redraw.
     */
    protected Commodity commodityModel;

    private LayoutInflater layoutInflater;

    public QuoteDetailBaseView(Context context) {
        super(context);

        // Obtained once per instance from the constructing context and reused by subclasses
        // through getLayoutInflater.
        setLayoutInflater(LayoutInflater.from(context));
    }

    public QuoteDetailBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutInflater(LayoutInflater.from(context));
    }

    protected LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    private void setLayoutInflater(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public Commodity getCommodityModel() {
        return commodityModel;
    }

    public void setCommodityModel(Commodity commodityModel) {
        this.commodityModel = commodityModel;
    }

    /**
     * Returns true when the event's screen point lies within the view's rectangle on screen, with
     * the edges counted as inside. The origin comes from getLocationOnScreen, not the layout
     * position.
     */
    protected boolean inRangeOfView(View view, MotionEvent ev) {
        // Filled with the view's left and top on screen, so it can be compared with
        // getRawX/getRawY.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // For example, with x=100 and width 50, a rawX of 100 or 150 passes this check but 150.5
        // fails.
        if ((ev.getRawX() < x) || (ev.getRawX() > (x + view.getWidth()))) {
            return false;
        }
        if ((ev.getRawY() < y) || (ev.getRawY() > (y + view.getHeight()))) {
            return false;
        }
        return true;
    }

    public abstract void initDrawingData();

    public abstract void stopDrawingData();
}
