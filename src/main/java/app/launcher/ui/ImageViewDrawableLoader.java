/*
 * Glide target that puts a loaded Drawable into an ImageViewEx and reports success or failure to
 * the view's ImageLoadListener, if one is set.
 */
package app.launcher.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.peltazo.widelauncher.controls.ImageViewEx;

public final class ImageViewDrawableLoader extends SimpleTarget {
    public final ImageViewEx target;

    public ImageViewDrawableLoader(ImageViewEx imageViewEx) {
        this.target = imageViewEx;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // The listener is read when the callback fires, so whichever one the view holds at that
        // moment is notified; this method sets no drawable on the view.
        ImageLoadListener imageLoadListener = this.target.listener;
        if (imageLoadListener != null) {
            imageLoadListener.onImageLoadResult(false, null);
        }
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        // Glide calls the untyped overload; this one casts the resource to Drawable and forwards
        // it.
        onResourceReady((Drawable) obj, transition);
    }

    public void onResourceReady(Drawable drawable, Transition transition) {
        ImageViewEx imageViewEx = this.target;
        // The drawable is shown before the listener runs, so the listener sees the view already
        // updated.
        imageViewEx.setImageDrawable(drawable);
        ImageLoadListener imageLoadListener = imageViewEx.listener;
        if (imageLoadListener != null) {
            imageLoadListener.onImageLoadResult(true, drawable);
        }
    }
}
