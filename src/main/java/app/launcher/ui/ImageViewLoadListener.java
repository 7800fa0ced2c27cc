/*
 * Glide request listener that only forwards load results to an ImageViewEx's ImageLoadListener and
 * never touches the view itself.
 */
package app.launcher.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peltazo.widelauncher.controls.ImageViewEx;

public final class ImageViewLoadListener implements RequestListener {
    public final ImageViewEx imageView;

    public ImageViewLoadListener(ImageViewEx imageViewEx) {
        this.imageView = imageViewEx;
    }

    @Override
    public boolean onLoadFailed(GlideException loadException, Object obj, Target target, boolean z) {
        ImageLoadListener listener = imageView.listener;
        if (listener == null) {
            return false;
        }
        listener.onImageLoadResult(false, null);
        // Returning false lets Glide carry on with its default handling, so the target still
        // receives its error drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
        // The cast assumes the request loads a Drawable.
        return onResourceReady((Drawable) obj, obj2, target, dataSource, z);
    }

    public boolean onResourceReady(Drawable drawable, Object obj, Target target, DataSource dataSource, boolean z) {
        ImageLoadListener listener = imageView.listener;
        if (listener == null) {
            return false;
        }
        listener.onImageLoadResult(true, drawable);
        // Same false return as on failure: the listener is told, and the target still sets the
        // drawable itself.
        return false;
    }
}
