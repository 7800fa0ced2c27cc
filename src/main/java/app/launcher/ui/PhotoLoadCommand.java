/*
 * Command that decodes the image file at path into a bitmap bounded by the view's maximum image
 * width and height. It stores the bitmap with setData for the completion callback to read.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.controls.PhotoViewEx;

import java.io.File;

import app.ui.ImageUtils;

public final class PhotoLoadCommand extends ThreadCommand {
    public final PhotoViewEx photoView;
    public final String path;

    public PhotoLoadCommand(PhotoViewEx photoView, String photoId) {
        this.photoView = photoView;
        // The id is used directly as a file system path.
        this.path = photoId;
    }

    @Override
    public void handleCommand() {
        PhotoViewEx photoView = this.photoView;
        Context context = photoView.getContext();
        Uri imageUri = Uri.fromFile(new File(this.path));

        Bitmap bitmap = ImageUtils.decodeBitmapFromUri(context, imageUri,
                photoView.maxImageWidth, photoView.maxImageHeight, false, false);
        // A null result from decoding is stored as is; PhotoLoadCallback shows a placeholder for
        // it.
        this.setData(bitmap);
    }
}
