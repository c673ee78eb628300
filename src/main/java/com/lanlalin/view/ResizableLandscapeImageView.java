/*
 * An image view that keeps the height it is given and derives its width from the drawable's aspect
 * ratio, rounding up. Without a drawable it measures like a plain ImageView.
 */
package com.lanlalin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableLandscapeImageView extends ImageView {

    public ResizableLandscapeImageView(Context context) {
        super(context);
    }

    public ResizableLandscapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableLandscapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first, and its result is overwritten below whenever a drawable is
        // set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();

        if (d != null) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // The height comes from the spec whatever its mode. For example, height 300 with a
            // 1600×900 drawable gives ceil(300 × 1600 / 900) = ceil(533.33) = 534.
            int width = (int) Math.ceil((float) height * d.getIntrinsicWidth() / d.getIntrinsicHeight());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
