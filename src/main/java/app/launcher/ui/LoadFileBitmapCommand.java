/*
 * Command that decodes the image file at a path into a Bitmap bounded by its target ImageViewEx
 * and stores it as the command's data for the completion listener.
 */
package app.launcher.ui;

import android.net.Uri;

import app.ui.ImageUtils;

import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.controls.ImageViewEx;

import java.io.File;

public final class LoadFileBitmapCommand extends ThreadCommand {
    public final String path;
    public final ImageViewEx target;

    public LoadFileBitmapCommand(ImageViewEx imageViewEx, String str) {
        this.target = imageViewEx;
        this.path = str;
    }

    @Override // com.qualavik.appframework.pattern.ThreadCommand
    public void handleCommand() {
        ImageViewEx imageViewEx = this.target;
        // The path becomes a file Uri; size bounds and the resize and crop flags are read from the
        // view when the command runs, not when it is built.
        setData(ImageUtils.decodeBitmapFromUri(imageViewEx.getContext(), Uri.fromFile(new File(this.path)), imageViewEx.maxImageWidth, imageViewEx.maxImageHeight, imageViewEx.resizeToFit, imageViewEx.cropCacheImage));
    }
}
