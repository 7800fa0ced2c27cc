/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView, which no registry here serves):
 * an image view whose photo reports taps. A single tap on the shown photo
 * goes to the OnPhotoTapListener with its place as fractions of the photo's size. The stand-in has no pinch or
 * double-tap zoom, which no caller asks for.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that reports taps on its photo. */
public class PhotoView extends AppCompatImageView {
	private final GestureDetector detector;
	private OnPhotoTapListener photoTapListener;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Reported on release at once; PhotoView waits for onSingleTapConfirmed, so a
				// double tap never counts as a photo tap.
				return onPhotoTap(e.getX(), e.getY());
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	/** Reports a tap at (x, y) of the view when it falls on the shown photo. */
	boolean onPhotoTap(float x, float y) {
		Drawable drawable = getDrawable();
		if (photoTapListener == null || drawable == null) {
			return false;
		}
		RectF photo = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getImageMatrix().mapRect(photo);
		photo.offset(getPaddingLeft(), getPaddingTop());
		if (photo.width() <= 0 || photo.height() <= 0 || !photo.contains(x, y)) {
			return false;
		}
		photoTapListener.onPhotoTap(this, (x - photo.left) / photo.width(), (y - photo.top) / photo.height());
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
