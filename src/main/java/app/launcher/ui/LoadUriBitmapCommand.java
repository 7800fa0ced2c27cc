/*
 * Command that decodes a Bitmap from a Uri using the target view's size limits and stores it as
 * the command's data.
 */
package app.launcher.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import app.ui.ImageUtils;

import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.controls.ImageViewEx;

public final class LoadUriBitmapCommand extends ThreadCommand {
    public final ImageViewEx target;
    public final Uri uri;

    public LoadUriBitmapCommand(ImageViewEx target, Uri uri) {
        this.target = target;
        this.uri = uri;
    }

    @Override
    public void handleCommand() {
        ImageViewEx v = target;
        // maxImageWidth, maxImageHeight, resizeToFit and cropCacheImage are read at run time; the
        // decoded result is what getData() returns to listeners.
        Bitmap bmp = ImageUtils.decodeBitmapFromUri(v.getContext(), uri, v.maxImageWidth, v.maxImageHeight, v.resizeToFit, v.cropCacheImage);
        setData(bmp);
    }
}
