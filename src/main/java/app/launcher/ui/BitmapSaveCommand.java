/*
 * Decodes an image from a URI within the view's size limits, passes the bitmap to setData, writes
 * it to outputPath and then updates the cache manager, which gets different calls on success and
 * on failure.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.launcher.CacheManager;
import app.ui.FileUtil;
import app.ui.ImageUtils;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.controls.ImageViewEx;

public final class BitmapSaveCommand extends ThreadCommand {
    public final String outputPath;
    public final ImageViewEx view;
    public final Uri sourceUri;

    public BitmapSaveCommand(ImageViewEx imageViewEx, Uri uri, String filename) {
        this.view = imageViewEx;
        this.sourceUri = uri;
        this.outputPath = filename;
    }

    @Override
    public void handleCommand() {
        ImageViewEx imageViewEx = this.view;
        Context context = imageViewEx.getContext();
        int maxWidth = imageViewEx.maxImageWidth;
        int maxHeight = imageViewEx.maxImageHeight;
        boolean resizeToFit = imageViewEx.resizeToFit;
        boolean cropCacheImage = imageViewEx.cropCacheImage;
        // The size limits and the resize and crop flags come from the view when the command runs,
        // not when it is built.
        Bitmap bmp = ImageUtils.decodeBitmapFromUri(context, this.sourceUri, maxWidth, maxHeight, resizeToFit, cropCacheImage);
        // A failed decode ends the command with no data set and no file written.
        if (bmp == null)
            return;
        String file = this.outputPath;
        // The parent directory must exist before either save call writes the file.
        FileUtil.makeDirectory(FileUtil.extractFilePath(file));
        setData(bmp);
        // Bitmaps with alpha are saved as PNG so transparency is kept; all others go to JPEG at
        // quality 90.
        boolean succeed = ImageUtils.bitmapHasAlpha(bmp) ? ImageUtils.saveBitmapToPng(bmp, file) : ImageUtils.saveBitmapToJpg(bmp, file, 90);
        if (succeed)
            CacheManager.getInstance().addCache(file);
        else
            CacheManager.getInstance().shrinkCache();
    }
}
