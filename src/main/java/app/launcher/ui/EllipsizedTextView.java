/*
 * Draws one line of text, optionally preceded by a left icon, and cuts it short with two trailing
 * dots when it does not fit the width. Both constructors call initPaint, which sets the defaults.
 * The setters update fields and the shared Paint, then ask for a redraw or a new layout. onMeasure
 * sizes the view from the text bounds, the icon and the text paddings. onDraw places the icon,
 * shortens the text if needed and passes it to drawAlignedText. textBounds is shared state:
 * drawAlignedText positions text from whatever bounds onDraw measured last.
 */
package app.launcher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import app.ui.DisplayUtils;
import util.StringUtils;

public class EllipsizedTextView extends View {
	/**
	 * Paint used to draw the text.
	 */
	public Paint textPaint;

	/** Float density value from resource */
	public float density;

	public String text;
	/**
	 * In dp; the paint gets density times this, and each extra text padding is a fraction of it.
	 */
	public float textSize;
	public int textColor;
	public int gravity;
	public boolean hasShadow;
	public float shadowDx;
	public float shadowDy;
	public int shadowColor;
	public Drawable leftComponentDrawable;
	public int compoundDrawablePadding;
	
	/**
	 * Zero means no cap; only the AT_MOST width branch of onMeasure reads it.
	 */
	public int maxWidth;
	/**
	 * Lower bound applied by onMeasure in the AT_MOST and UNSPECIFIED width modes.
	 */
	public int minWidth;
	/** Bounding rect for measureing text */
	public Rect textBounds;

	public EllipsizedTextView(Context context) {
		super(context);
		initPaint(context);
	}

	public EllipsizedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	/**
	 * Arrange text position according to the gravity.
	 */
	public final void drawAlignedText(Canvas canvas, String drawText) {
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int paddingLeft = getTextPaddingLeft();
		int paddingRight = getTextPaddingRight();
		int paddingTop = getTextPaddingTop();
		int paddingBottom = getTextPaddingBottom();
		// After this, viewWidth and viewHeight are the content box inside the text paddings.
		viewWidth -= (paddingLeft + paddingRight);
		viewHeight -= (paddingTop + paddingBottom);
		float textX;
		int horzGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		if (horzGravity == Gravity.CENTER_HORIZONTAL) {
			// drawText takes a baseline start, so subtracting textBounds.left turns a box position
			// into a drawing origin. Example: content width 100, text width 60, paddingLeft 10,
			// bounds left 2 gives 20 + 10 - 2 = 28.
			textX = (viewWidth - textBounds.width()) / 2 + paddingLeft - textBounds.left;
		} else if (horzGravity == Gravity.RIGHT) {
			textX = viewWidth + paddingLeft - textBounds.width() - textBounds.left;
		} else {
			textX = paddingLeft - textBounds.left;
		}
		// The icon shift comes after gravity, so centered or right-aligned text also moves right
		// by the icon width plus its padding.
		if (leftComponentDrawable != null) {
			textX += (leftComponentDrawable.getIntrinsicWidth() + compoundDrawablePadding);
		}
		float textY;
		int vertGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		if (vertGravity == Gravity.CENTER_VERTICAL) {
			// textBounds.top is negative above the baseline, so subtracting it lowers the
			// baseline. Example: content height 40, text height 20, paddingTop 5, top -16 gives 10
			// + 5 + 16 = 31.
			textY = (viewHeight - textBounds.height()) / 2 + paddingTop - textBounds.top;
		} else if (vertGravity == Gravity.BOTTOM) {
			textY = viewHeight + paddingTop - textBounds.height() - textBounds.top;
		} else {
			textY = paddingTop - textBounds.top;
		}
		if (!hasShadow) {
			canvas.drawText(drawText, textX, textY, textPaint);
		} else {
			// The shadow copy is drawn first, at the offset, in shadowColor; then textColor is
			// restored so the main text and later draws use it.
			textPaint.setColor(shadowColor);
			canvas.drawText(drawText, textX + shadowDx, textY + shadowDy, textPaint);
			textPaint.setColor(textColor);
			canvas.drawText(drawText, textX, textY, textPaint);
		}
	}

	/**
	 * Called from both constructors before any measure or draw; creates the Paint and Rect the
	 * other methods use and sets black 14 dp text, left-top gravity, no shadow and no width cap.
	 */
	public final void initPaint(Context context) {
		Resources resource = context.getResources();
		density = resource.getDisplayMetrics().density;

		textBounds = new Rect();
		textPaint = new Paint();

		textPaint.setAntiAlias(true);
		textPaint.setDither(true);

		textColor = Color.BLACK;
		textPaint.setColor(Color.BLACK);
		textSize = 14;
		textPaint.setTextSize(density * textSize);
		textPaint.setStyle(Style.FILL_AND_STROKE);

		gravity = Gravity.LEFT | Gravity.TOP;
		hasShadow = false;
		shadowColor = 0x80000000;
		maxWidth = 0;
	}

	/**
	 * @return Returns the compoundDrawablePadding.
	 */
	public int getCompoundDrawablePadding() {
		return compoundDrawablePadding;
	}

	/**
	 * @return Returns the gravity.
	 */
	public int getGravity() {
		return gravity;
	}

	/**
	 * @return Returns the leftComponentDrawable.
	 */
	public Drawable getLeftComponentDrawable() {
		return leftComponentDrawable;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public float getMinWidth() {
		return minWidth;
	}

	/**
	 * @return Returns the displayed text.
	 */
	public String getText() {
		return text;
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * Returns padding bottom for text
	 */
	public int getTextPaddingBottom() {
		int paddingBottom = getPaddingBottom();
		// The extra space beyond the view padding scales with textSize: 0.3 at the bottom, 0.25 at
		// the top and 0.1 on each side, converted from dp to pixels.
		return paddingBottom + DisplayUtils.PixelFromDP(textSize * 0.3f);
	}

	/**
	 * Returns padding left for text
	 */
	public int getTextPaddingLeft() {
		int paddingLeft = getPaddingLeft();
		return paddingLeft + DisplayUtils.PixelFromDP(textSize * 0.1f);
	}

	/**
	 * Returns padding right for text
	 */
	public int getTextPaddingRight() {
		int paddingRight = getPaddingRight();
		return paddingRight + DisplayUtils.PixelFromDP(textSize * 0.1f);
	}

	/**
	 * Returns padding top for text
	 */
	public int getTextPaddingTop() {
		int paddingTop = getPaddingTop();
		return paddingTop + DisplayUtils.PixelFromDP(textSize * 0.25f);
	}

	public float getTextSize() {
		return textSize;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		// Null or empty text or a non-positive size draws nothing; this also keeps the text length
		// used as a divisor below from being zero.
		if ((text == null) || (textSize <= 0) || (text.length() == 0)) {
			return;
		}
		
		String drawText = text;
		int desiredWidth = getWidth();
		desiredWidth -= (getTextPaddingLeft() + getTextPaddingRight());
		
		// With no room left inside the paddings nothing is drawn, not even the icon.
		if (desiredWidth <= 0) {
			return;
		}
		if (leftComponentDrawable != null) {
			int paddingTop = getTextPaddingTop();
			// Centres the icon in the content height. Example: height 60, top padding 5, bottom
			// padding 6, icon 24 gives top = 5 + (60 - 5 - 6 - 24) / 2 = 17.
			int top = paddingTop + (getHeight() - getTextPaddingTop() - getTextPaddingBottom() - leftComponentDrawable.getIntrinsicHeight()) / 2;
			// The icon starts at the plain view padding, not the text padding.
			int left = getPaddingLeft();
			leftComponentDrawable.setBounds(left, top, left + leftComponentDrawable.getIntrinsicWidth(), top + leftComponentDrawable.getIntrinsicHeight());
			leftComponentDrawable.draw(canvas);
			// Text is shifted right by the icon and its padding, so that room is not available.
			desiredWidth -= (leftComponentDrawable.getIntrinsicWidth() + compoundDrawablePadding);
			if (desiredWidth <= 0) {
				return;
			}
		}
		
		textPaint.getTextBounds(drawText, 0, drawText.length(), textBounds);
		int textWidth = textBounds.width();
		
		// Text still counts as fitting when it is up to two side text paddings wider than the
		// room, so it may spill into them.
		if (textWidth <= (desiredWidth + DisplayUtils.PixelFromDP(textSize * 0.1f) * 2)) {
			drawAlignedText(canvas, drawText);
			return;
		}
		
		// Estimates how many characters fit from the average character width, then removes one
		// more. Example: 20 characters 200 px wide with 150 px free: average 10, overflow 50, so
		// 20 - 5 - 1 = 14.
		int limitStringLen = drawText.length() - (textWidth - desiredWidth) / (textWidth / drawText.length()) - 1;
		// Shortens one character at a time from the estimate and measures each cut with the two
		// dots. The first cut that fits is drawn; if none fits down to one character, or the
		// estimate is not positive, nothing is drawn.
		for (int i = limitStringLen; i > 0; i--){
			drawText = drawText.substring(0, i);
			textPaint.getTextBounds(StringUtils.concat(drawText, ".."), 0, i + 2, textBounds);
			if (textBounds.width() <= (desiredWidth + DisplayUtils.PixelFromDP(textSize * 0.1f) * 2)){
				drawAlignedText(canvas, drawText + "..");
				break;
			}
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures the whole text once into textBounds; null text counts as zero width and height.
		String measureString = text;
		int measuredWidth, measuredHeight;

		int iconWidth = 0;
		if (leftComponentDrawable != null) {
			iconWidth = leftComponentDrawable.getIntrinsicWidth();
		}

		int measureTextWidth = 0, measureTextHeight = 0;
		if (measureString != null) {
			textPaint.getTextBounds(measureString, 0, measureString.length(), textBounds);
			measureTextWidth = textBounds.width();
			measureTextHeight = textBounds.height();
		}

		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		switch (wMode) {
		case MeasureSpec.AT_MOST:
			// Wraps text, both side text paddings, the icon and its padding, at least minWidth,
			// then caps by the parent limit and a non-zero maxWidth. Example: limit 300, text 120,
			// paddings 2 and 2, icon 24, padding 4 gives 152.
			int desiredWidth = minWidth;
			measuredWidth = measureTextWidth + getTextPaddingLeft();
			measuredWidth += (getTextPaddingRight() + compoundDrawablePadding + iconWidth);
			desiredWidth = Math.max(desiredWidth, measuredWidth);
			width = Math.min(width, desiredWidth);

			if (maxWidth != 0) {
				width = Math.min(width, maxWidth);
			}
			break;
		// EXACTLY keeps the size from the spec.
		case MeasureSpec.EXACTLY:
			break;
		case MeasureSpec.UNSPECIFIED:
			// UNSPECIFIED wraps text, text padding, icon and icon padding, at least minWidth.
			width = Math.max(minWidth, measureTextWidth + getTextPaddingLeft() + getTextPaddingRight() + compoundDrawablePadding + iconWidth);
			break;
		default:
			width = 0;
			break;
		}

		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		switch (hMode) {
		case MeasureSpec.AT_MOST:
			// Uses the taller of icon and text plus the top and bottom text paddings, and does not
			// cap by the spec size.
			if ((leftComponentDrawable != null) && (leftComponentDrawable.getIntrinsicHeight() > measureTextHeight)) {
				measuredHeight = leftComponentDrawable.getIntrinsicHeight();
				measuredHeight += (getTextPaddingTop() + getTextPaddingBottom());
			} else {
				measuredHeight = measureTextHeight + getTextPaddingTop();
				measuredHeight += getTextPaddingBottom();
			}
			height = measuredHeight;
			break;
		case MeasureSpec.EXACTLY:
			break;
		case MeasureSpec.UNSPECIFIED:
			// Same height as AT_MOST: the taller of text and icon, plus the vertical text
			// paddings.
			height = Math.max(measureTextHeight, (leftComponentDrawable != null) ? leftComponentDrawable.getIntrinsicHeight() : 0);
			height += (getTextPaddingTop() + getTextPaddingBottom());
			break;
		default:
			height = 0;
			break;
		}
		setMeasuredDimension(width, height);
	}

	public void setCompoundDrawablePadding(int padding) {
		compoundDrawablePadding = padding;
	}

	/**
	 * Set Text's gravity
	 * 
	 * @param gravity
	 *            the flags combined with Gravity class
	 * @see Gravity
	 */
	public void setGravity(int gravity) {
		// The one-argument setters all pass refresh as true.
		setGravity(gravity, true);
	}

	public void setLeftComponentDrawable(Drawable drawable) {
		// Only stores the icon; its size is used on the next measure and draw.
		leftComponentDrawable = drawable;
	}

	public void setMaxWidth(int maxWidth) {
		setMaxWidth(maxWidth, true);
	}

	/**
	 * Unlike the other setters there is no refresh flag: a change always relayouts and redraws.
	 */
	public void setMinWidth(int minWidth) {
		if (this.minWidth == minWidth)
			return;
		this.minWidth = minWidth;
		requestLayout();
		invalidate();
	}

	/**
	 * Only the offset and color are stored and used; drawAlignedText draws the shadow as an offset
	 * copy of the text.
	 */
	public void setShadowLayer(float radius, float dx, float dy, int color) {
		hasShadow = true;
		shadowColor = color;
		shadowDx = dx;
		shadowDy = dy;
	}

	public void setText(String text) {
		setText(text, true);
	}

	public void setTextColor(int newColor) {
		setTextColor(newColor, true);
	}

	public void setTextSize(float size) {
		setTextSize(size, true);
	}

	/**
	 * onMeasure does not read gravity, so a change only needs a redraw.
	 */
	public void setGravity(int newGravity, boolean refresh) {
		if (gravity == newGravity)
			return;
		gravity = newGravity;
		if (refresh)
			invalidate();
	}

	/**
	 * maxWidth feeds onMeasure, so a refresh also requests layout.
	 */
	public void setMaxWidth(int maxWidth, boolean refresh) {
		if (this.maxWidth == maxWidth)
			return;
		this.maxWidth = maxWidth;
		if (refresh) {
			invalidate();
			requestLayout();
		}
	}

	public void setText(String text, boolean refresh) {
		// null and null count as equal; a real change needs layout because the measured width
		// follows the text.
		if (this.text == null) {
			if (text == null)
				return;
		} else {
			if (this.text.equals(text))
				return;
		}
		this.text = text;
		if (refresh) {
			invalidate();
			requestLayout();
		}
	}

	public void setTextColor(int newColor, boolean refresh) {
		if (textColor == newColor)
			return;
		textColor = newColor;
		// The paint is updated at once, so even without refresh the next draw uses the new color.
		textPaint.setColor(textColor);
		if (refresh) {
			invalidate();
		}
	}

	public void setTextSize(float size, boolean refresh) {
		if (textSize == size)
			return;
		textSize = size;
		// Text bounds and text paddings both depend on textSize, so a refresh also relayouts.
		textPaint.setTextSize(density * textSize);
		if (refresh) {
			invalidate();
			requestLayout();
		}
	}
}
