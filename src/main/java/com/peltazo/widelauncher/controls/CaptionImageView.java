/*
 * Draws the view's content description as a centered caption in a strip kept free below the image.
 * The constructor sets up the caption paint, then re-applies the current padding so that the
 * overridden setPadding adds one line of caption height to the bottom. onDraw paints the image
 * first and then the text inside that strip.
 */
package com.peltazo.widelauncher.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.qualavik.appframework.controls.RoundImageView;

/**
 * An image button whose art is a placeholder: its word, the content description, is drawn as a
 * caption under the image. A RoundImageView, so the layouts whose code holds one take it too.
 */
public class CaptionImageView extends RoundImageView {
	public final Paint captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CaptionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 11sp is turned into pixels with the display metrics, so the caption follows the user's
		// font scale.
		captionPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
		captionPaint.setColor(0xFF333333);
		// Centered alignment makes the x passed in onDraw, half the width, the middle of the
		// caption.
		captionPaint.setTextAlign(Paint.Align.CENTER);
		// The layout's padding, with the caption's line under it.
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	/** Whatever padding the layout or the code sets, the caption's line under the image is kept free. */
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Rounding up means the strip is never shorter than a line; for example, a font spacing of
		// 14.3px reserves 15px.
		super.setPadding(left, top, right, bottom + (int) Math.ceil(captionPaint.getFontSpacing()));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The baseline sits the descent plus a quarter line above the bottom edge, so descenders
		// stay inside the view.
		if (getContentDescription() != null)
			canvas.drawText(getContentDescription().toString(), getWidth() / 2f, getHeight() - captionPaint.descent() - captionPaint.getFontSpacing() / 4, captionPaint);
	}
}
