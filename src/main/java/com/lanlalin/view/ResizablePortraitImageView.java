/*
 * An image view that keeps the width it is given and derives its height from the drawable's aspect
 * ratio, rounding up. Without a drawable it measures like a plain ImageView.
 */
package com.lanlalin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizablePortraitImageView extends ImageView {

    public ResizablePortraitImageView(Context context) {
        super(context);
    }

    public ResizablePortraitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizablePortraitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();

        if (d != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The width comes from the spec whatever its mode. For example, width 720 with an
            // 800×600 drawable gives ceil(720 × 600 / 800) = 540.
            int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
