/*
 * Glide target that puts a loaded drawable into a PhotoViewEx and reports the outcome to the
 * view's listener.
 */
package app.launcher.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.peltazo.widelauncher.controls.PhotoViewEx;

public final class PhotoGlideTarget extends SimpleTarget<Drawable> {
    public final PhotoViewEx photoView;

    public PhotoGlideTarget(PhotoViewEx photoViewEx) {
        super();
        this.photoView = photoViewEx;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // On failure the displayed image is left unchanged, and the listener gets false with no
        // drawable.
        super.onLoadFailed(errorDrawable);

        if (this.photoView.listener != null) {
            this.photoView.listener.onImageLoadResult(false, null);
        }
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        PhotoViewEx photoView = this.photoView;

        // The drawable is set before the listener runs, so the listener sees the new image already
        // in place. The transition argument is ignored.
        photoView.setImageDrawable(resource);
        if (photoView.listener != null) {
            photoView.listener.onImageLoadResult(true, resource);
        }
    }
}
