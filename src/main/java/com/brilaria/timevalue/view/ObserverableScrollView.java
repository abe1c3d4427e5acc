/*
 * A ScrollView subclass that adds no behavior; its two constructors only pass through, and the
 * second one serves XML inflation.
 */
package com.brilaria.timevalue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 行情列表的滚动容器
 */
public class ObserverableScrollView extends ScrollView {

    public ObserverableScrollView(Context context) {
        super(context);
    }

    public ObserverableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
