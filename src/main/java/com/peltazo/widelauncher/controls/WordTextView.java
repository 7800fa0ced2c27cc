/*
 * Draws the content description in front of the text, which the code sets to a number. The
 * constructor moves the text right by the word's width plus a space, and onDraw paints the word
 * into that gap on the text's baseline with the same paint.
 */
package com.peltazo.widelauncher.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button whose text the code sets to a number (a count, a balance): its word, the content
 * description, is drawn before the number.
 */
public class WordTextView extends TextView {
	public final int wordLeft;

	public WordTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is read before the padding is widened, so it keeps the layout's own left edge where
		// the word starts.
		wordLeft = getPaddingLeft();
		if (getContentDescription() != null)
			setPadding(wordLeft + (int) Math.ceil(getPaint().measureText(getContentDescription() + " ")), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Adding the scroll offset keeps the word in place while the text scrolls.
		if (getContentDescription() != null)
			canvas.drawText(getContentDescription().toString(), getScrollX() + wordLeft, getBaseline(), getPaint());
	}
}
