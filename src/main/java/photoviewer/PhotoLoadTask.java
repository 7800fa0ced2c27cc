/*
 * Loads one photo into an ImageView in the background. The constructors resolve a Uri,
 * handleCommand decodes it, and Fire applies the result on completion before calling super, so
 * listeners see it. Set the scale type, delay and fade before Fire runs.
 */
package photoviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import app.ui.ImageUtils;

import com.qualavik.appframework.pattern.ThreadCommand;

/**
 * Loads one page's photo off the main thread: an album photo by its media Uri, or a path (a local
 * file or a web address), decoded to fit size by size (cropped to it when isCrop). On completion
 * the photo goes into the view with the viewer's scale type before the listener runs, fading in
 * over the fade-in time after the delay when one is set; getBitmap is null when nothing could be
 * read. A view set to null (a recycled cell) receives nothing.
 */
public final class PhotoLoadTask extends ThreadCommand {
    public final Context context;
    public ImageView photoView;
    public final Uri uri;
    public final int size;
    public final boolean isCrop;
    public ImageView.ScaleType scaleType;
    public Bitmap bitmap;
    public long delay;
    public long fadeInTime;

    public PhotoLoadTask(Context context, ImageView photoView, Uri uri, int size) {
        this.context = context;
        this.photoView = photoView;
        this.uri = uri;
        this.size = size;
        // Loads by Uri never crop.
        this.isCrop = false;
    }

    public PhotoLoadTask(Context context, ImageView photoView, String path, int size, boolean isCrop) {
        this.context = context;
        this.photoView = photoView;
        this.uri = ImageUtils.getImageUri(path);
        this.size = size;
        this.isCrop = isCrop;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setFadeInTime(long fadeInTime) {
        this.fadeInTime = fadeInTime;
    }

    public ImageView getImageView() {
        return photoView;
    }

    public void setImageView(ImageView photoView) {
        this.photoView = photoView;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void handleCommand() {
        // size bounds both width and height; with a null uri nothing is decoded and bitmap stays
        // null.
        if (uri != null) bitmap = ImageUtils.decodeBitmapFromUri(context, uri, size, size, false, isCrop);
    }

    @Override
    public void Fire() {
        if (bitmap != null && photoView != null) {
            if (scaleType != null) photoView.setScaleType(scaleType);
            photoView.setImageBitmap(bitmap);
            // The delay only applies when there is a fade; without one the photo appears at once.
            if (fadeInTime > 0) {
                // Starting from alpha 0 hides the photo until the fade begins after the delay.
                photoView.setAlpha(0f);
                photoView.animate().alpha(1f).setStartDelay(delay).setDuration(fadeInTime);
            }
        }
        // Called even when no photo was applied, so the listener always runs and must check
        // getBitmap.
        super.Fire();
    }
}
