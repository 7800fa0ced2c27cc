/*
 * Helpers for fitting text to a width, inflating layouts with one retry after an OutOfMemoryError,
 * and filling image views, text views and compound drawables by view id. Text fitting re-measures
 * through DisplayUtils.getViewSize with unbounded specs after each change, so each step costs a
 * full measure pass.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewUtils {
	
	/**
	 * Steps down by 0.5 dip until the measured width is at most maxWidth; a 16 dip start that
	 * needs three steps ends at 14.5.
	 */
	public static void adjustTextViewFontSize(TextView view, float fontSize, int maxWidth) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		while (DisplayUtils.getViewSize(view).x > maxWidth) {
			fontSize -= 0.5f;
			view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		}
	}
	
	public static void adjustTextViewWithEllipsis(TextView view, int maxWidth) {
		// Text already narrower than maxWidth is left as is; a width exactly equal to maxWidth
		// still gets the ellipsis.
		if (DisplayUtils.getViewSize(view).x < maxWidth)
			return;
		
		String text = view.getText().toString();
		view.setText(text + "...");
		
		// drop one character at a time until the text with the ellipsis fits
		while (DisplayUtils.getViewSize(view).x > maxWidth) {
			// Once every character is gone the view keeps a bare "..." even if that is still too
			// wide; e.g. "Hello" goes to "Hell...", then "Hel..." and so on until it fits.
			if (text.length() == 0)
				return;
			
			text = text.substring(0, text.length() - 1);
			view.setText(text + "...");
		}
	}
	
	public static View safeInflate(Context context, int layoutId, ViewGroup parent) {
		try {
			// attachToRoot is false, so parent only supplies layout params and the caller must add
			// the returned view itself.
			return LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		catch (OutOfMemoryError e) {
			// One collection and retry; a second OutOfMemoryError propagates to the caller.
			System.gc();
			return LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
	}
	
	public static View safeInflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
		try {
			return inflater.inflate(layoutId, parent, false);
		}
		catch (OutOfMemoryError e) {
			System.gc();
			return inflater.inflate(layoutId, parent, false);
		}
	}
	
	public static void setImageView(View parent, int viewId, int imageResourceId) {
		// A missing view id is ignored here.
		ImageView imgView = (ImageView) parent.findViewById(viewId);
		if (imgView != null)
			imgView.setImageResource(imageResourceId);
	}
	
	public static void setImageView(View parent, int viewId, Bitmap image) {
		ImageView imgView = (ImageView) parent.findViewById(viewId);
		if (imgView != null)
			imgView.setImageBitmap(image);
	}
	
	public static void setImageView(Activity activity, int viewId, int imageResourceId) {
		ImageView imgView = (ImageView) activity.findViewById(viewId);
		if (imgView != null)
			imgView.setImageResource(imageResourceId);
	}
	
	public static void setTextView(Activity activity, int viewId, String text) {
		TextView textView = (TextView) activity.findViewById(viewId);
		// Whatever TextHelper.isEmpty treats as empty is written as an empty string rather than
		// passed through.
		if (TextHelper.isEmpty(text)) {
			textView.setText("");
		}
		else {
			textView.setText(text);
		}
	}

	public static void setTextView(View parent, int viewId, String text) {
		TextView textView = (TextView) parent.findViewById(viewId);
		if (TextHelper.isEmpty(text)) {
			textView.setText("");
		}
		else {
			textView.setText(text);
		}
	}
	
	public static void setTextViewDrawable(Context context, View parent, int viewId, int drawableResId, boolean isLeft) {
		Drawable d;
		TextView textView = (TextView) parent.findViewById(viewId);
		if (textView == null)
			return;
		
		// Zero clears all four compound drawables, not just the chosen side.
		if (drawableResId == 0) {
			textView.setCompoundDrawables(null, null, null, null);
			return;
		}
		
		d = ImageUtils.getDrawable(context, drawableResId);
		
		int drawableHeight = d.getIntrinsicHeight();

		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// intrinsic size first; isLeft picks the left slot, otherwise the right.
		d.setBounds(0, 0, d.getIntrinsicWidth(), drawableHeight);

		if (isLeft) {
			textView.setCompoundDrawables(d, null, null, null);
		}
		else {
			textView.setCompoundDrawables(null, null, d, null);
		}
	}

	public static void setTextViewDrawable(Context context, TextView textView, int drawableResId, boolean isLeft) {
		Drawable d;
		
		if (drawableResId == 0) {
			textView.setCompoundDrawables(null, null, null, null);
			return;
		}
		
		d = ImageUtils.getDrawable(context, drawableResId);
		// A resource that yields no drawable leaves the current drawables untouched.
		if (d == null)
			return;
		
		int drawableHeight = d.getIntrinsicHeight();

		d.setBounds(0, 0, d.getIntrinsicWidth(), drawableHeight);

		if (isLeft) {
			textView.setCompoundDrawables(d, null, null, null);
		}
		else {
			textView.setCompoundDrawables(null, null, d, null);
		}
	}
	
	public static void setTextViewDrawable(Context context, TextView textView, Drawable d, boolean isLeft) {
		// A null drawable clears all four sides, whereas the id overloads clear only on id 0.
		if (d == null) {
			textView.setCompoundDrawables(null, null, null, null);
			return;
		}
		
		int drawableHeight = d.getIntrinsicHeight();

		d.setBounds(0, 0, d.getIntrinsicWidth(), drawableHeight);

		if (isLeft) {
			textView.setCompoundDrawables(d, null, null, null);
		}
		else {
			textView.setCompoundDrawables(null, null, d, null);
		}
	}
	
	public static void setTextViewVerticalDrawable(Context context, TextView textView, int drawableResId, boolean isTop) {
		Drawable d;
		
		if (drawableResId == 0) {
			textView.setCompoundDrawables(null, null, null, null);
			return;
		}
		
		d = ImageUtils.getDrawable(context, drawableResId);
		if (d == null)
			return;
		
		int drawableHeight = d.getIntrinsicHeight();

		d.setBounds(0, 0, d.getIntrinsicWidth(), drawableHeight);

		// isTop picks the top slot, otherwise the bottom; a zero or unresolved id behaves as in
		// setTextViewDrawable.
		if (isTop) {
			textView.setCompoundDrawables(null, d, null, null);
		}
		else {
			textView.setCompoundDrawables(null, null, null, d);
		}
	}
}
