/*
 * Reports each Glide load outcome once to the image view's listener: false with null on failure,
 * true with the drawable on success.
 */
package app.launcher.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peltazo.widelauncher.controls.PhotoViewEx;

// 이미지 로드 결과를 PhotoViewEx 의 listener 로 전달한다.
public final class PhotoLoadListener implements RequestListener<Drawable> {
    public final PhotoViewEx imageView;

    public PhotoLoadListener(PhotoViewEx imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // With no listener set, the outcome is simply dropped.
        if (this.imageView.listener != null)
            this.imageView.listener.onImageLoadResult(false, null);
        
        // Returning false lets Glide carry on with its default handling of the failure.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (this.imageView.listener != null) {
            this.imageView.listener.onImageLoadResult(true, resource);
        }

        // Returning false lets Glide still set the resource on its target as usual.
        return false;
    }
}
