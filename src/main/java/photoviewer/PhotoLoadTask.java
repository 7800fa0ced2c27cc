package photoviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import app.ui.ImageUtils;

import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.controls.PhotoViewEx;

/**
 * Loads one page's photo off the main thread: an album photo by its media Uri, or a path (a local
 * file or a web address), decoded to fit size by size (cropped to it when isCrop). On completion
 * the photo goes into the page's view with the viewer's scale type before the listener runs;
 * getBitmap is null when nothing could be read.
 */
public final class PhotoLoadTask extends ThreadCommand {
    public final Context context;
    public final PhotoViewEx photoView;
    public final Uri uri;
    public final int size;
    public final boolean isCrop;
    public ImageView.ScaleType scaleType;
    public Bitmap bitmap;

    public PhotoLoadTask(Context context, PhotoViewEx photoView, Uri uri, int size) {
        this.context = context;
        this.photoView = photoView;
        this.uri = uri;
        this.size = size;
        this.isCrop = false;
    }

    public PhotoLoadTask(Context context, PhotoViewEx photoView, String path, int size, boolean isCrop) {
        this.context = context;
        this.photoView = photoView;
        this.uri = ImageUtils.getImageUri(path);
        this.size = size;
        this.isCrop = isCrop;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void handleCommand() {
        if (uri != null) bitmap = ImageUtils.decodeBitmapFromUri(context, uri, size, size, false, isCrop);
    }

    @Override
    public void Fire() {
        if (bitmap != null) {
            if (scaleType != null) photoView.setScaleType(scaleType);
            photoView.setImageBitmap(bitmap);
        }
        super.Fire();
    }
}
