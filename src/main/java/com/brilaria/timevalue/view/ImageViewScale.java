/*
 * Fits an ImageView's height to its image by measuring once from the width spec, and falls back to
 * normal measuring when there is no image or it has no width.
 */
package com.brilaria.timevalue.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片宽高比缩放的 ImageView：宽度取布局给出的宽度，高度按图片比例计算
 */
public class ImageViewScale extends ImageView {

    public ImageViewScale(Context context) {
        super(context);
    }

    public ImageViewScale(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps integer precision: width 1080 with a 600 by 300 image
        // gives 1080 * 300 / 600 = 540; the height spec is ignored.
        setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
    }
}
