/*
 * Draws a filled bar of the given color in the gap under each row of a vertical RecyclerView.
 * getItemOffsets reserves height pixels below every row. onDraw paints that gap for each attached
 * child except the last, from leftInset past the left padding to the right padding edge.
 */
package com.brilaria.timevalue.view.layoutmanager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的行间分割线：颜色 color，左侧缩进 leftInset 像素，高 height 像素，最后一行下方不画
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int leftInset;
    private int height;
    private Paint paint = new Paint();

    public DividerItemDecoration(int color, int leftInset, int height) {
        this.leftInset = leftInset;
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the bottom gap, including the last attached child, whose gap onDraw
        // leaves unpainted.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
