/*
 * Stand-in for com.github.chrisbanes.photoview.OnPhotoTapListener (PhotoView, which no registry here serves):
 * hears taps on the photo of a PhotoView.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Hears a tap on the photo, at x and y as fractions of the photo's width and height. */
public interface OnPhotoTapListener {
	void onPhotoTap(ImageView view, float x, float y);
}
