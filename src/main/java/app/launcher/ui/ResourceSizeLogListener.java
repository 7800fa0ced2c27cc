/*
 * Glide request listener that logs the intrinsic width and height of each loaded drawable. It lets
 * Glide handle both success and failure normally.
 */
package app.launcher.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.ui.AppLogger;

public final class ResourceSizeLogListener implements RequestListener<Drawable> {
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
        // Failures are neither logged nor consumed.
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        // Drawables without an intrinsic size report -1 here. Returning false keeps the target's
        // normal handling.
        AppLogger.writeLog("w : " + resource.getIntrinsicWidth() + ", h : " + resource.getIntrinsicHeight());
        return false;
    }
}
