/*
 * Lays out balloon message text as rows of TextViews and drawable images that wrap within
 * maxWidth. parsePetBalloonText splits the message into plain runs and bracket tags. It sends runs
 * to addText and turns tags into images or decoded text. addText measures each run with textPaint
 * and breaks it across rows. Both append to currentLine and call newLine when a row is full,
 * sharing the lineWidth, lineHeight, maxLineWidth and totalHeight counters; init must run first
 * because it creates contentLayout and sizes textPaint.
 */
package app.pet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.DisplayUtils;
import app.ui.TextHelper;
import com.qualavik.appframework.controls.RoundImageView;

public class BalloonTextLayout extends FrameLayout {
	public LinearLayout currentLine;
	public LinearLayout contentLayout;
	
	/**
	 * Value in sp: init converts it for textPaint, and TextView.setTextSize reads the same unit,
	 * so measured and drawn widths agree. The five-argument constructor sets it before init for
	 * that reason.
	 */
	public float textSize = 12;
	public final boolean centerAligned;
	public final int maxWidth;
	public final int textColor;
	public int maxWidthMargin = 2;
	public int minHeight;
	public int lineSpacing, imagePadding;
	
	public final Paint textPaint = new Paint();
	public int lineWidth;
	public int lineHeight;
	/**
	 * totalHeight sums the finished rows plus the spacing between them, not the current row;
	 * maxLineWidth is the widest row reached so far.
	 */
	public int totalHeight, maxLineWidth;
	public final Rect textBounds = new Rect();
	
	public BalloonTextLayout(Context context) {
		super(context);
		textColor = Color.BLACK;
		centerAligned = false;
		maxWidth = DisplayUtils.PixelFromDP(85);
		init(context);
	}
	
	public BalloonTextLayout(Context context, boolean alignCenter) {
		super(context);
		textColor = Color.BLACK;
		centerAligned = alignCenter;
		maxWidth = DisplayUtils.PixelFromDP(85);
		init(context);
	}
	
	public BalloonTextLayout(Context context, boolean alignCenter, int maxWidth) {
		super(context);
		textColor = Color.BLACK;
		centerAligned = alignCenter;
		this.maxWidth = maxWidth;
		init(context);
	}
	
	public BalloonTextLayout(Context context, boolean alignCenter, int maxWidth, float textSize, int color) {
		super(context);
		this.textColor = color;
		centerAligned = alignCenter;
		this.maxWidth = maxWidth;
		this.textSize = textSize;
		init(context);
	}

	public final void init(Context context) {
		minHeight = isInEditMode() ? 100 : DisplayUtils.PixelFromDP(25);
		lineSpacing = isInEditMode() ? 4 : DisplayUtils.PixelFromDP(2);
		imagePadding = isInEditMode() ? 6 : DisplayUtils.PixelFromDP(3);
		contentLayout = new LinearLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(contentLayout, params);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
		textPaint.setTextSize(sp);
		setMinimumHeight(minHeight);
	}
	
	public void setMaxWidthMargin(int margin) {
		maxWidthMargin = margin;
	}
	
	public boolean isEmpty() {
		return currentLine == null || currentLine.getChildCount() == 0;
	}
	
	/**
	 * Returns false for null text or for a '[' with no later ']' (rows already added stay).
	 * Otherwise it returns whether the last row holds anything. A tag with no matching drawable
	 * needs a non-null tagDecoder unless its body ends in _photo.
	 */
	public boolean parsePetBalloonText(String text, BalloonTagDecoder tagDecoder) {
		if (text == null)
			return false;
		
		while (text.length() > 0) {
			String rest = null;
			int startPos = text.indexOf('[');
			if (startPos == -1) {
				addText(text);
				break;
			}
			
			if (startPos > 0) {
				addText(text.substring(0, startPos));
				text = text.substring(startPos);
				continue;
			}

			
			int endPos = text.indexOf(']');
			if (endPos == -1) {
				return false;
			}
			
			boolean lastWord = (endPos + 1) == text.length();
			String body = text.substring(startPos + 1, endPos).toLowerCase();
			
			// 태그 이름 앞에 "e_"를 붙인 이름으로 이미지 리소스를 가져옴
			String identifier = "e_" + body;
			Context context = getContext();
			int resId = context.getResources().getIdentifier(identifier, "drawable", context.getPackageName());
			if (resId != 0) {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
				if (bmp != null) {
					if (currentLine == null)
						newLine();
					
					ImageView iv = new RoundImageView(getContext());
					iv.setImageBitmap(bmp);
					
					int width = bmp.getWidth();
					int height = bmp.getHeight();
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// No left gap at the start of a row. Both margins are chosen before the
					// overflow check below, so they follow the row the image was first meant for;
					// images use a fixed slack of 2, not maxWidthMargin.
					int leftMargin = lineWidth == 0 ? 0 : imagePadding;
					int rightMargin = lastWord ? 0 : imagePadding;
					
					if (lineWidth + width + leftMargin + rightMargin > maxWidth - 2) {
						// 너비를 넘으면 새 줄을 만듬
						newLine();
					}
					params.setMargins(leftMargin, 0, rightMargin, 0);
					params.gravity = Gravity.BOTTOM;
					currentLine.addView(iv, params);
					
					int addedWidth = leftMargin + width + rightMargin;
					lineWidth += addedWidth;
					if (maxLineWidth < lineWidth)
						maxLineWidth = lineWidth;
					if (lineHeight < height) {
						lineHeight = height;
					}
				}
			}
			else if (!body.endsWith("_photo")) {
				String replace = tagDecoder.decodeBalloonTag(body);
				if (!TextHelper.isEmpty(replace)) {
					// Example: a decoder mapping name to "Hi [smile]" on "[name]!" makes the next
					// pass parse "Hi [smile]!".
					if (replace.contains("[")) {
						// 텍스트를 변경하고 계속 처리 (text = 변환된텍스트 + "]" 이후텍스트)
						// 변환된 결과에 또 『[』가 포함될 수 있으니 이를 해석해 줘야 함
						rest = new StringBuilder(replace).append(text.substring(endPos + 1)).toString();
					}
					else {
						addText(replace);
					}
				}
			}

			text = rest != null ? rest : text.substring(endPos + 1);
		}
		
		return !isEmpty();
	}
	
	/**
	 * Greedy wrap: p is the length of the prefix tried on the current row. An overflowing prefix
	 * is cut back to its last space or by one character. A fitting prefix shorter than the text
	 * fills the row and the rest moves on; a fitting remainder ends the call. Example, 50 px free:
	 * "hello world" at 120 px cuts to "hello", which fits; the space is skipped and "world" goes
	 * to a new row.
	 */
	public final void addText(String text) {
		if (TextHelper.isEmpty(text))
			return;
		
		if (currentLine == null)
			newLine();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		
		int p = text.length();
		boolean wrapWord = false;
		while (text.length() > 0) {
			String next = text.substring(0, p);
			int spacePos = next.lastIndexOf(' ');
			if (spacePos == 0)	// 맨 앞의 공백은 자를 위치로 쓰지 않음
				spacePos = -1;
			int w;
			int len = next.length();
			textPaint.getTextBounds(next, 0, len, textBounds);
			w = textBounds.width();
			if (lineWidth + w > maxWidth - maxWidthMargin) {
				// 너비를 넘으면 더 짧게 잘라 봄
				if (spacePos == -1) {
					p--;
					wrapWord = false;
				}
				else {
					p = spacePos;
					wrapWord = true;
				}
				
				if (p == 0) {
					// 한 글자도 현재 줄에 들어가지 않으면 새 줄에서 다시 시도함
					newLine();
					p = text.length();
				}
				
				continue;
			}
			else if (p < text.length()) {
				// A character cut that now fits still holds a space, so the row backs up to it to
				// keep the word whole.
				if ((!wrapWord) && spacePos != -1) {
					// 글자 단위로 잘렸지만 공백이 있으면 공백 위치에서 자름
					next = text.substring(0, spacePos);
					// Re-measure so lineWidth gets the shorter piece's width, not the longer
					// prefix's.
					textPaint.getTextBounds(next, 0, next.length(), textBounds);
					p = spacePos;
					wrapWord = true;
				}
				
				TextView text1 = new TextView(getContext());
				text1.setTextColor(textColor);
				text1.setTextSize(textSize);
				text1.setGravity(Gravity.CENTER_HORIZONTAL);
				text1.setText(next);
				currentLine.addView(text1, params);
				
				lineWidth += textBounds.width();
				if (maxLineWidth < lineWidth)
					maxLineWidth = lineWidth;
				if (lineHeight < textBounds.height()) {
					lineHeight = textBounds.height();
				}
				// The extra 1 drops the space the row broke at, so the next row does not start
				// with it.
				text = text.substring(p + (wrapWord ? 1 : 0));
				p = text.length();
				newLine();
				wrapWord = false;
			}
			else {
				TextView text1 = new TextView(getContext());
				text1.setTextColor(textColor);
				text1.setTextSize(textSize);
				text1.setText(next);
				currentLine.addView(text1, params);
				
				lineWidth += textBounds.width();
				if (maxLineWidth < lineWidth)
					maxLineWidth = lineWidth;
				if (lineHeight < textBounds.height()) {
					lineHeight = textBounds.height();
				}
				return;
			}
		}
	}

	public void setMinBalloonHeight(int height) {
		minHeight = height;
		setMinimumHeight(height);
	}
	
	/**
	 * The first row gets no top margin, later rows get lineSpacing. Example with rows 20 and 18
	 * high and spacing 4: the second call sets totalHeight to 20, the third to 20 + 18 + 4 = 42.
	 */
	public final void newLine() {
		currentLine = new LinearLayout(getContext());
		currentLine.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, contentLayout.getChildCount() == 0 ? 0 : lineSpacing, 0, 0);
		if (centerAligned)
			params.gravity = Gravity.CENTER_HORIZONTAL;
		else
			params.gravity = Gravity.LEFT;
			
		contentLayout.addView(currentLine, params);
		lineWidth = 0;
		if (totalHeight == 0)
			totalHeight = lineHeight;
		else
			totalHeight += lineHeight + lineSpacing;
		lineHeight = 0;
	}
	

}
