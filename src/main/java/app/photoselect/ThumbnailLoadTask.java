/*
 * Command that decodes the thumbnail for one album item and shows it in an ImageView. The
 * constructor tags the view with the item. handleCommand decodes only if the tag still points to
 * that item, and Fire applies the bitmap under the same check, so a grid cell rebound to another
 * item ignores stale results. A shared fair semaphore caps concurrent decodes across all tasks.
 */
package app.photoselect;

import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.qualavik.multiphotoselector.AlbumItem;

import app.ui.ImageUtils;
import app.ui.ViewAnimations;

import java.util.concurrent.Semaphore;

public class ThumbnailLoadTask extends ThreadCommand {

    // Allows at most four thumbnails to be decoded at once.
    public static final Semaphore semaphore = new Semaphore(4, true);

    /**
     * Stays null if the view was rebound before decoding or the decode produced nothing.
     */
    public Bitmap bitmap;

    public final AlbumItem item;

    public final ImageView imageView;

    public ThumbnailLoadTask(AlbumItem albumItem, ImageView imageView2) {
        this.item = albumItem;
        this.imageView = imageView2;
        // Marks this item as the view's current owner; a later task for the same view overwrites
        // it.
        imageView2.setTag(albumItem);
    }

    public static Bitmap loadThumbnail(AlbumItem albumItem) {
        Bitmap thumbnail = ImageUtils.loadThumbnail(false, albumItem.origId, AppBase.getInstance().getContext().getContentResolver(), true);
        // Orientation 0 or a missing thumbnail is returned without rotation.
        if (thumbnail == null || albumItem.orientation == 0) {
            return thumbnail;
        }
        int width = thumbnail.getWidth();
        int height = thumbnail.getHeight();
        int rotate = albumItem.orientation;
        // Up to API 28 every nonzero angle rotates; above it, for example, orientation 90 rotates
        // a 200x100 (width x height) thumbnail but returns a 100x200 one unchanged.
        if (Build.VERSION.SDK_INT <= 28 || ((rotate != 90 && rotate != 270 || height <= width) && ((rotate != 0 && rotate != 180) || width <= height))) {
            // Degrees to EXIF orientation values.
            int exifOrientation = 1;
            // Angles not listed keep value 1, the EXIF normal orientation.
            switch (rotate) {
                case 90:
                    exifOrientation = 6;
                    break;
                case 180:
                    exifOrientation = 3;
                    break;
                case 270:
                    exifOrientation = 8;
                    break;
            }
            return ImageUtils.rotateBitmap(thumbnail, exifOrientation);
        }
        return thumbnail;
    }

    @Override
    public void Fire() {
        ImageView imageView2 = this.imageView;
        AlbumItem albumItem = this.item;
        // Only applies the result if no newer task has claimed the view; super.Fire runs either
        // way.
        if (albumItem == imageView2.getTag()) {
            imageView2.setImageBitmap(albumItem.thumbnail = this.bitmap);
            ViewAnimations.fadeInView(imageView2, 100L);
            if (this.bitmap != null) {
                ThumbnailCache.getInstance().addToCache(albumItem);
            }
        }
        super.Fire();
    }

    @Override
    public void handleCommand() {
        try {
            // Blocks until one of the four shared permits is free; both exit paths below release
            // it.
            semaphore.acquire();
            if (this.item == this.imageView.getTag()) {
                this.bitmap = loadThumbnail(this.item);
                semaphore.release();
                return;
            }
            semaphore.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
