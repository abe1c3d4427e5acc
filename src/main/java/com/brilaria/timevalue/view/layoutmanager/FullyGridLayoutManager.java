/*
 * Makes a GridLayoutManager that reports it cannot scroll vertically, so a grid nested in a
 * scrolling parent leaves vertical drags to that parent.
 */
package com.brilaria.timevalue.view.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在滚动容器中的表格：按全部内容测量高度，自身不滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
