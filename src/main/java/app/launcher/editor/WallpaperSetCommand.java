/*
 * Background command that loads an image from the Uri held in its data and passes it to the owner
 * fragment's setWallpaperImage, together with the width and height given at construction.
 * errorCode starts at -1 and becomes 0 only when the image loads and the owner reports success.
 */
package app.launcher.editor;

import android.graphics.Bitmap;
import android.net.Uri;

import app.launcher.LauncherHelper;
import app.ui.ImageUtils;

import com.qualavik.appframework.pattern.ThreadCommand;

/**
 * 쓰레드에서 배경 그림을 읽어와서 배경화면으로 설정
 */
public final class WallpaperSetCommand extends ThreadCommand {
    public final TileHomeFragment owner;
    public final int targetWidth;
    public final int targetHeight;

    public WallpaperSetCommand(TileHomeFragment owner, int w, int h) {
        this.owner = owner;
        this.targetWidth = w;
        this.targetHeight = h;
    }

    @Override
    public void handleCommand() {
        errorCode = -1;
        Uri uri = (Uri) getData();
        Bitmap image = null;
        if (uri.getScheme().startsWith("http")) {
            image = ImageUtils.loadFromUrl(uri.toString());
        } else {
            // The decode width limit is 1440 scaled by the cache level; e.g. a level of 0.5 gives
            // 720.
            int maxWidth = (int)(1440.0f * LauncherHelper.getCacheLevel());
            image = ImageUtils.decodeBitmapFromUri(owner.getContext(), uri, maxWidth);
        }

        // bitmap loaded
        if (image != null) {
            try {
                int wpWidth = this.targetWidth;
                int wpHeight = this.targetHeight;
                // Any exception thrown while setting the wallpaper is swallowed, leaving errorCode
                // at -1.
                boolean result = owner.setWallpaperImage(image, wpWidth, wpHeight);
                if (result)
                    errorCode = 0;
            } catch (Throwable ignored) {
            }
        }
    }
}
