/*
 * Glide request listener that only forwards the outcome of a load to the PhotoViewEx listener. It
 * leaves the image itself to Glide and its target.
 */
package app.launcher.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peltazo.widelauncher.controls.PhotoViewEx;

public final class PhotoRequestListener implements RequestListener<Drawable> {
    public final PhotoViewEx photoView;

    public PhotoRequestListener(PhotoViewEx photoViewEx) {
        photoView = photoViewEx;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                @NonNull Target<Drawable> target,
                                boolean isFirstResource) {

        if (photoView.listener != null) {
            photoView.listener.onImageLoadResult(false, null);
        }
        // Returning false lets Glide continue its normal failure handling, so the target is still
        // told of the failure.
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull Drawable resource, Object model,
                                   Target<Drawable> target, @NonNull DataSource dataSource,
                                   boolean isFirstResource) {
        if (photoView.listener != null) {
            photoView.listener.onImageLoadResult(true, resource);
        }
        // Returning false lets Glide still deliver the resource to the target. The listener here
        // is told of success before the target receives the drawable.
        return false;
    }
}
