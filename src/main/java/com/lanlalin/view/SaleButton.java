/*
 * A button that, once a sale price is present, draws two extra centred lines after its normal
 * content: the sale price with its baseline one line spacing from the top, and the old price,
 * struck through, one spacing further down. Prices come from the first two styleable attributes or
 * from the setters.
 */
package com.lanlalin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

public class SaleButton extends Button {

	/**
	 * Both values are in dp. The constructor scales them by screen density, so at density 2.0 the
	 * spacing becomes 30 px and the text 24 px.
	 */
	private float textSize = 12;
	private float lineSpacing = 15;

	private boolean hasSale = false;

	private String salePrice;
	private String oldPrice;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SaleButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		float density = getContext().getResources().getDisplayMetrics().density;
		paint.setTextSize(textSize * density);
		paint.setColor(Color.WHITE);
		lineSpacing *= density;

		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,
				com.lanlalin.R.styleable.SaleButton, 0, 0);

		try {
			// Indices 0 and 1 are the first two attributes of the SaleButton styleable. Only a
			// non-null sale price switches the drawing on.
			salePrice = arr.getString(0);
			if (salePrice != null) {
				hasSale = true;
			}
			oldPrice = arr.getString(1);
		} finally {
			// Recycling in finally returns the TypedArray even when reading it throws.
			arr.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (hasSale) {
			Rect bounds = new Rect();

			// Translations accumulate, so the second line's baseline sits at 2 × lineSpacing.
			canvas.translate(0, lineSpacing);
			paint.getTextBounds(salePrice, 0, salePrice.length(), bounds);
			// Centres the text: with canvas width 200 and text width 60, x = 100 − 30 = 70.
			int x = canvas.getWidth() / 2 - bounds.width() / 2;
			canvas.drawText(salePrice, x, 0, paint);

			canvas.translate(0, lineSpacing);
			paint.setStrikeThruText(true);
			paint.getTextBounds(oldPrice, 0, oldPrice.length(), bounds);
			x = canvas.getWidth() / 2 - bounds.width() / 2;
			canvas.drawText(oldPrice, x, 0, paint);
			// The Paint is shared with the sale-price line, so strike-through is cleared before
			// the next draw.
			paint.setStrikeThruText(false);
		}
	}

	public void setSalePrice(String salePrice) {
		hasSale = true;
		this.salePrice = salePrice;
	}

	public void setSalePrice(int id) {
		this.salePrice = getResources().getString(id);
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public void setOldPrice(int id) {
		hasSale = true;
		// Pads the resource text with one space on each side before it is drawn struck through.
		this.oldPrice = " " + getResources().getString(id) + " ";
		invalidate();
	}
}
