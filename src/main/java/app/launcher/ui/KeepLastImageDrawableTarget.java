/*
 * Glide target that writes into an ImageViewEx. A successful load replaces the view's drawable and
 * then tells the view's listener true with that drawable. A failed load only tells the listener
 * false. The generic onResourceReady that Glide calls casts and forwards to the Drawable overload.
 */
package app.launcher.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.peltazo.widelauncher.controls.ImageViewEx;

/**
 * Puts a loaded drawable on the ImageViewEx and reports the outcome to its listener, if one is
 * set.
 */
public final class KeepLastImageDrawableTarget extends SimpleTarget {
    public final ImageViewEx target;

    public KeepLastImageDrawableTarget(ImageViewEx imageViewEx) {
        this.target = imageViewEx;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // The listener is read from the view at callback time, so one set or replaced after the
        // request started still gets the result.
        ImageLoadListener imageLoadListener = this.target.listener;
        if (imageLoadListener != null) {
            // Failure reports false with a null drawable. The image already in the view is left as
            // it is.
            imageLoadListener.onImageLoadResult(false, null);
        }
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        // Any object that is not a Drawable throws ClassCastException here.
        onResourceReady((Drawable) obj, transition);
    }

    public void onResourceReady(Drawable drawable, Transition transition) {
        ImageViewEx imageViewEx = this.target;
        // The drawable is set before the listener runs, so the listener sees it in place.
        imageViewEx.setImageDrawable(drawable);
        ImageLoadListener imageLoadListener = imageViewEx.listener;
        if (imageLoadListener != null) {
            imageLoadListener.onImageLoadResult(true, drawable);
        }
    }
}
