/*
 * Glide target that puts the loaded drawable into an ImageViewEx and reports to the view's
 * ImageLoadListener, if set: true with the drawable on success, false with null on failure.
 */
package app.launcher.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.peltazo.widelauncher.controls.ImageViewEx;

public final class ImageViewDrawableTarget extends SimpleTarget {
    public final ImageViewEx imageView;

    public ImageViewDrawableTarget(ImageViewEx imageViewEx) {
        this.imageView = imageViewEx;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        ImageLoadListener listener = imageView.listener;
        if (listener != null) {
            listener.onImageLoadResult(false, null);
        }
    }

    @Override
    public void onResourceReady(Object obj, Transition imageTransition) {
        // The cast assumes the request loads a Drawable; any other resource type throws
        // ClassCastException here.
        onResourceReady((Drawable) obj, imageTransition);
    }

    public void onResourceReady(Drawable drawable, Transition imageTransition) {
        ImageViewEx imageViewEx = imageView;
        // The drawable is set before the listener is told, so the listener sees the view already
        // showing it.
        imageViewEx.setImageDrawable(drawable);
        ImageLoadListener listener = imageViewEx.listener;
        if (listener != null) {
            listener.onImageLoadResult(true, drawable);
        }
    }
}
