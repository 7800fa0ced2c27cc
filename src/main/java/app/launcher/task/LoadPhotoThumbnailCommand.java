/*
 * Decodes each photo's image from its URI, capped at maxSize, and stores the bitmap with an
 * optional thumbnail in that photo's PhotoStateData, updating the array's entries in place.
 */
package app.launcher.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.ui.ImageUtils;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.data.PhotoStateData;

public class LoadPhotoThumbnailCommand extends ThreadCommand {
    public final PhotoStateData[] photos;
    public final int maxSize;
    public final int thumbWidth;
    public final int thumbHeight;
    public final boolean keepAspect;

    public LoadPhotoThumbnailCommand(PhotoStateData[] photos, int maxSize, int thumbWidth, int thumbHeight, boolean keepAspect) {
        this.photos = photos;
        this.maxSize = maxSize;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.keepAspect = keepAspect;
    }

    public PhotoStateData[] getPhotoList() {
        return photos;
    }

    @Override
    public void handleCommand() {
        Context context = AppBase.getInstance().getContext();

        for (PhotoStateData data : photos) {
            Bitmap thumb;
            Bitmap src;

            System.gc();

            src = ImageUtils.decodeBitmapFromUri(context, Uri.parse(data.getUri()), maxSize);

            // A photo whose image cannot be decoded is skipped and left as it was.
            if (src != null) {

                // With thumbWidth zero or negative no thumbnail is made and only the decoded
                // bitmap is stored.
                if (thumbWidth > 0) {
                    int decodedWidth = thumbWidth;
                    int decodedHeight = thumbHeight;
                    // keepAspect shrinks one side of the source so the size passed to
                    // createThumbnail has the thumbnail's ratio: a 200x100 thumbnail from an
                    // 800x600 source gives 800x400, and a 100x100 one gives 600x600, using integer
                    // division.
                    if (keepAspect) {
                        if ((float)thumbWidth / thumbHeight > (float)src.getWidth() / src.getHeight()) {
                            decodedWidth = src.getWidth();
                            decodedHeight = thumbHeight * src.getWidth() / thumbWidth;
                        } else {
                            decodedWidth = thumbWidth * src.getHeight() / thumbHeight;
                            decodedHeight = src.getHeight();
                        }
                    }

                    thumb = ImageUtils.createThumbnail(src, decodedWidth, decodedHeight);
                    // If createThumbnail returns null the photo is not updated at all, so its
                    // decoded bitmap is not kept either.
                    if (thumb != null) {
                        data.updateBitmaps(src, thumb);
                    }
                } else {
                    data.updateBitmaps(src, null);
                }
            }
        }
    }
}
