/*
 * Draws a centered row of dots, the selected one solid white and the others half-transparent
 * white; onMeasure sizes the view from the dot count, and onDraw places the dots.
 */
package com.brilaria.timevalue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的圆点指示器：setLenght 设置圆点个数，setSelected 设置当前页，draw 重新绘制
 */
public class RoundNavigationIndicator extends View {

    private int length;
    private int selected;
    private float radius;
    private float spacing;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundNavigationIndicator(Context context) {
        this(context, null);
    }

    public RoundNavigationIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 6 * density;
    }

    public void setLenght(int length) {
        this.length = length;
    }

    /**
     * An overload, not View.setSelected(boolean); it only stores the index, so draw() must follow.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void draw() {
        // requestLayout is needed because a new dot count changes the measured width; invalidate
        // repaints the new selection.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 3 dots at density 2, radius 6 and spacing 12 give 3 * 12 + 2 * 12 = 60 px plus
        // padding; the max keeps 0 dots from giving a negative width.
        int width = (int) Math.ceil(length * 2 * radius + Math.max(length - 1, 0) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = 2 * radius + spacing;
        float x = (getWidth() - (length * step - spacing)) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < length; i++) {
            paint.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }
}
