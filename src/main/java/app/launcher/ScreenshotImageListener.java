/*
 * Turns the first frame an ImageReader delivers into a PNG screenshot, then stops the recorder.
 * The recorder's captureStarted flag lets only one frame be handled per capture. The frame's first
 * plane is copied into a bitmap wide enough to include the row padding, then cropped to the image
 * size. The PNG is written either into a content URI or to an external file, and on older Android
 * a media scan follows.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;

import java.nio.ByteBuffer;

import app.launcher.task.MediaScanCommand;
import app.ui.ImageUtils;

public final class ScreenshotImageListener implements ImageReader.OnImageAvailableListener {
    public final ScreenRecorder manager;

    public ScreenshotImageListener(ScreenRecorder screenRecorder) {
        super();
        manager = screenRecorder;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        if (manager.captureStarted)
            return;
        manager.captureStarted = true;

        Bitmap bitmap = null;
        Image image = reader.acquireLatestImage();
        if (image != null) {
            try {
                int width = image.getWidth();
                int height = image.getHeight();
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                // The row stride may exceed width * pixelStride, so the stride is converted into a
                // width in pixels. Example: width 1080, pixelStride 4 and rowStride 4352 give
                // (4352 - 4320) / 4 + 1080 = 1088 pixels per row.
                int padding = (planes[0].getRowStride() - pixelStride * width) / pixelStride + width;
                bitmap = Bitmap.createBitmap(padding, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                // Cropping removes the padding columns that the wider bitmap picked up.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            } catch (Throwable e) {
            }
            // The image is closed even when conversion failed, which returns its buffer to the
            // reader.
            image.close();
        }
        if (bitmap != null) {
            String filepath = LauncherHelper.getNewCapturePhotoFilename(".png", false);
            Context context = AppBase.getInstance().getContext();
            android.net.Uri uri;
            // From Android Q the name is the media store entry made for this screenshot: the PNG goes into it.
            if (filepath.contains(":")) {
                uri = android.net.Uri.parse(filepath);
                try (java.io.OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                ImageUtils.updateMediaPending(context, uri, 0);
            } else
                uri = ImageUtils.saveBitmapToExternal(context, bitmap, filepath, "WideLauncher", false, 100, false);
            // Below API 29 a media scan of the file path is started, but only when saving returned
            // a URI.
            if (Build.VERSION.SDK_INT < 29) {
                if (uri != null) {
                    MediaScanCommand cmd = new MediaScanCommand(filepath);
                    cmd.execute();
                }
            }
        }
        // Recording is stopped even when no bitmap was produced. The stop runs as a zero-delay
        // command rather than being called directly here.
        DelayedCommand cmd = new DelayedCommand(0);
        cmd.setOnCommandResult(new RecordStopCallback(this));
        cmd.execute();
    }
}
