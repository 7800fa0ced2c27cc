/*
 * Static Android bitmap helpers that decode images from files, byte arrays, zip entries, content
 * URIs and http URLs, correct EXIF orientation, resize, crop, blur and tint them, and save results
 * to the file system or to MediaStore. The decoding paths usually read bounds first, pick a
 * power-of-two inSampleSize, decode, and then pass the result through rotateBitmap and
 * resizeAndCropImage. Intermediate bitmaps are released with safeRecycle, which recycles the
 * previous bitmap only when a step returns a different one. Content URIs are turned into file
 * paths with getRealPathFromURI where possible, and ContentResolver streams are the fallback. Many
 * methods catch Throwable and return null or false instead of throwing, and several retry once
 * after System.gc() on OutOfMemoryError.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import util.StringUtils;
import com.qualavik.appframework.base.AppBase;

public class ImageUtils {
    // Stack blur: a horizontal pass fills per-channel arrays, a vertical pass writes them back into the pixels
    public static Bitmap stackBlur(Bitmap bitmap, float scale, int radius) {
        // Dimensions are rounded and floored at 1, so a scale of 0.1 on a 5-pixel-wide bitmap
        // still gives a width of 1, not 0. The blurred result keeps these scaled dimensions, and
        // nothing scales it back to the input size.
        int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap source = bitmap;
        if (scale != 1f) {
            // If scaling returns null, the original bitmap is blurred at full size instead.
            source = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            if (source == null) {
                source = bitmap;
            }
        }

        // The blur works on a mutable copy, so the input bitmap and its scaled version are not
        // written to.
        Bitmap result = source.copy(source.getConfig(), true);
        // A radius below 1 gives null rather than an unblurred copy, and fastblur passes that null
        // on to its callers.
        if (radius < 1) {
            return null;
        }

        int width = result.getWidth();
        int height = result.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // div is the window length, radius pixels on each side plus the centre, so radius 2 gives
        // 5.
        int div = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        // vmin caches the clamped index of the pixel that enters the window. It is sized for the
        // longer side because the horizontal pass fills it per column and the vertical pass
        // refills it per row.
        int[] vmin = new int[Math.max(width, height)];
        // divSum becomes (radius + 1) squared, which equals the sum of the triangular weights
        // radius+1-|i|. For radius 2 the weights 1,2,3,2,1 add up to 9 = 3*3.
        int divSum = (div + 1) >> 1;
        divSum *= divSum;
        // dv turns a weighted channel sum into an average by table lookup. The largest possible
        // sum is 255 * divSum, so divSum * 256 entries cover every index, and dv[i] = i / divSum
        // saves a division per pixel.
        int[] dv = new int[divSum * 256];
        for (int i = 0; i < dv.length; i++) {
            dv[i] = i / divSum;
        }

        // stack is a circular buffer holding the RGB of the div pixels currently in the window,
        // and stackPointer marks its centre entry.
        int[][] stack = new int[div][3];
        int r1 = radius + 1;
        // yi walks every pixel in row-major order across the horizontal pass, while yw is the
        // start offset of the current row.
        int yi = 0;
        int yw = 0;
        for (int y = 0; y < height; y++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // Primes the window for this row. Positions left of 0 repeat the first pixel and
            // positions past the end repeat the last one, so edges are clamped rather than
            // wrapped.
            for (int i = -radius; i <= radius; i++) {
                int p = pixels[Math.min(widthMax, Math.max(i, 0)) + yi];
                int[] sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                // The weight rbs peaks at radius+1 for the centre and falls by one per step
                // outward, which gives the triangular kernel.
                int rbs = r1 - Math.abs(i);
                rSum += sir[0] * rbs;
                gSum += sir[1] * rbs;
                bSum += sir[2] * rbs;
                // The out-sums collect the centre and the left half, whose weights drop as the
                // window moves right. The in-sums collect the right half, whose weights rise.
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
            }

            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // The horizontal pass only fills reds, greens and blues. pixels itself stays
                // unchanged until the vertical pass reads these arrays.
                reds[yi] = dv[rSum];
                greens[yi] = dv[gSum];
                blues[yi] = dv[bSum];
                // Slides the window one step. Subtracting the out-sum removes one weight unit from
                // every left-half pixel, then the oldest stack entry leaves the window and is
                // overwritten by the entering pixel.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] sir = stack[(stackPointer - radius + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                // vmin depends only on x, so it is computed on the first row and reused for every
                // later row.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, widthMax);
                }

                int p = pixels[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                // Adding the in-sum raises every right-half pixel by one weight unit, and the
                // newly entered pixel starts at weight 1.
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                // After the pointer advances, the new centre entry moves from the in-half to the
                // out-half, which keeps both sums consistent for the next step.
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer % div];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                yi++;
            }

            yw += width;
        }

        for (int x = 0; x < width; x++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // yp is the row offset of the window's top pixel. It starts radius rows above the
            // image, and Math.max(0, yp) repeats the first row for those positions.
            int yp = -radius * width;
            for (int i = -radius; i <= radius; i++) {
                int offset = Math.max(0, yp) + x;
                int[] sir = stack[i + radius];
                sir[0] = reds[offset];
                sir[1] = greens[offset];
                sir[2] = blues[offset];
                int rbs = r1 - Math.abs(i);
                rSum += reds[offset] * rbs;
                gSum += greens[offset] * rbs;
                bSum += blues[offset] * rbs;
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }

                // yp stops advancing once i reaches heightMax, which keeps offsets inside the
                // arrays when the image is shorter than the window.
                if (i < heightMax) {
                    yp += width;
                }
            }

            int index = x;
            int stackPointer = radius;
            for (int y = 0; y < height; y++) {
                // Only RGB is blurred. The alpha byte of the original pixel is kept, so
                // transparency is unchanged.
                pixels[index] = (0xff000000 & pixels[index]) | dv[rSum] << 16 | dv[gSum] << 8 | dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] sir = stack[(stackPointer - radius + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                // Here vmin stores the row offset (row times width) of the entering pixel, clamped
                // to the last row and computed once on the first column.
                if (x == 0) {
                    vmin[y] = Math.min(y + r1, heightMax) * width;
                }

                int p = x + vmin[y];
                sir[0] = reds[p];
                sir[1] = greens[p];
                sir[2] = blues[p];
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                index += width;
            }
        }

        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public static boolean bitmapHasAlpha(Bitmap bitmap) {
        // Only ARGB_8888 bitmaps are inspected; any other config is reported as having no alpha.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            return false;
        }

        int byteCount = bitmap.getByteCount();
        byte[] bytes;
        try {
            // The whole pixel buffer is copied, so this allocates as many bytes as the bitmap
            // holds.
            ByteBuffer buffer = ByteBuffer.allocate(byteCount);
            bitmap.copyPixelsToBuffer(buffer);
            bytes = buffer.array();
        } catch (Throwable e) {
            // If the copy fails, for example on out-of-memory, the bitmap is treated as having
            // alpha, which stops decodeBitmapFromBytes from converting it to RGB_565.
            return true;
        }

        int pixelCount = byteCount / 4;
        // alpha byte of each RGBA pixel
        int alphaIndex = 3;
        for (int i = 0; i < pixelCount; i++) {
            // A signed byte of -1 is 0xff, fully opaque. The first pixel with any other alpha
            // value ends the scan with true.
            if (bytes[alphaIndex] != -1) {
                return true;
            }

            alphaIndex += 4;
        }

        return false;
    }

    public static Bitmap createBitmapFromView(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap createBitmapFromZipFile(ZipFile zipFile, ZipEntry zipEntry) throws IOException {
        if (zipEntry == null) {
            // A null entry returns null without opening any stream from the zip.
            return null;
        }

        // The entry stream is closed right after decoding. A close failure is only logged, and the
        // decoded bitmap, possibly null, is still returned.
        InputStream stream = zipFile.getInputStream(zipEntry);
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    public static Bitmap createBitmapFromZipFile(ZipFile zipFile, String name) throws IOException {
        // A missing name returns null, the same as a null entry in the overload it delegates to.
        ZipEntry entry = zipFile.getEntry(name);
        if (entry == null) {
            return null;
        }

        return ImageUtils.createBitmapFromZipFile(zipFile, entry);
    }

    public static boolean createBitmapSizeFromZipFile(ZipFile zipFile, String name, Point ret) {
        ZipEntry entry = zipFile.getEntry(name);
        boolean result = false;
        if (entry == null) {
            return false;
        }

        InputStream stream = null;
        try {
            stream = zipFile.getInputStream(entry);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the header, so no pixel memory is allocated for the
            // size probe.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            ret.set(options.outWidth, options.outHeight);
            // true means the bounds pass ran without throwing, and ret then holds whatever width
            // and height the decoder reported.
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static Bitmap createImageFromBuffer(byte[] array, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // sample is passed straight through as inSampleSize, so a value of 4 decodes at a quarter
        // of each dimension.
        options.inSampleSize = sample;
        Bitmap bitmap = null;
        try {
            return BitmapFactory.decodeByteArray(array, 0, array.length, options);
        } catch (OutOfMemoryError e) {
            try {
                System.gc();
                bitmap = BitmapFactory.decodeByteArray(array, 0, array.length, options);
            } catch (Throwable ignored) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap createImageFromBufferWithMaxSize(byte[] buffer, int maxSize) {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, boundsOptions);
        int width = boundsOptions.outWidth;
        int height = boundsOptions.outHeight;
        int sampleSize;
        // Halving continues only while both sides exceed maxSize, so the smaller side governs. For
        // 4000x3000 with maxSize 1000 it goes to 2000x1500 (sample 2), then 1000x750 (sample 4),
        // and stops because 1000 is not above 1000.
        for (sampleSize = 1; width > maxSize && height > maxSize; sampleSize *= 2) {
            width /= 2;
            height /= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = null;
        try {
            return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
        } catch (OutOfMemoryError e) {
            try {
                System.gc();
                bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
            } catch (Throwable ignored) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap createImageFromFile(String filePath) {
        // Sample 1 decodes at full resolution.
        return ImageUtils.createImageFromFile(filePath, 1);
    }

    public static Bitmap createImageFromFile(String filePath, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        FileInputStream stream = null;
        Bitmap bitmap = null;
        try {
            File file = new File(filePath);
            stream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        } catch (OutOfMemoryError e) {
            try {
                System.gc();
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } catch (Throwable ignored) {
            }
        } catch (IOException e) {
            // missing or unreadable file: no image
        }

        // The stream is closed whether or not decoding succeeded. A missing file leaves it null,
        // so nothing is closed.
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable ignored) {
            }
        }

        return bitmap;
    }

    public static Uri createMediaUri(Context context, String fileName, String subFolder) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Only the file-name part is used for title and display name; any directory part of
        // fileName is dropped.
        String name = FileUtil.extractFileName(fileName);
        values.put("title", name);
        values.put("_display_name", name);
        // The MIME type is PNG only for a name ending in .png, in any case; every other name is
        // stored as JPEG.
        values.put("mime_type", name != null && name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        // is_pending 1 marks the row as still being written, and updateMediaPending(context, uri,
        // 0) clears it once the bytes are in place.
        values.put("is_pending", 1);
        if (subFolder != null) {
            // With subFolder "Shots" the relative path becomes Environment.DIRECTORY_PICTURES +
            // "/Shots". Without subFolder no relative_path is set.
            values.put("relative_path", StringUtils.buildString(new StringBuilder(), Environment.DIRECTORY_PICTURES, "/", subFolder));
        }

        // Returns the new content URI, or null if the insert is rejected.
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static Bitmap createThumbnail(Context context, Uri imageUri, int thumbWidth) {
        Bitmap thumbnail = null;
        InputStream stream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first open only reads bounds. The stream is then closed and reopened below,
            // because a stream consumed by decoding cannot be rewound.
            options.inJustDecodeBounds = true;
            ContentResolver resolver = context.getContentResolver();
            stream = resolver.openInputStream(imageUri);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            int width = options.outWidth;
            int height = options.outHeight;
            int sampleSize = 1;
            // Coarse sampling halves the estimate until either side is at or below thumbWidth.
            while (width > thumbWidth && height > thumbWidth) {
                width /= 2;
                height /= 2;
                sampleSize *= 2;
            }

            // Steps back up while either side is under thumbWidth, so the estimate is not left
            // below the thumbnail size unless sample 1 is reached. For 1000x600 with thumbWidth
            // 200 it reaches 250x150 at sample 4, then returns to 500x300 at sample 2.
            while (sampleSize > 1 && (width < thumbWidth || height < thumbWidth)) {
                width *= 2;
                height *= 2;
                sampleSize /= 2;
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            stream = resolver.openInputStream(imageUri);
            Bitmap decoded = BitmapFactory.decodeStream(stream, null, decodeOptions);
            // Scaling uses the estimated width and height from the sampling loops, not the decoded
            // bitmap's own size. The shorter side is scaled to thumbWidth and the longer side is
            // centre-cropped.
            if (width == height) {
                thumbnail = Bitmap.createScaledBitmap(decoded, thumbWidth, thumbWidth, true);
            } else if (width > height) {
                // For the 500x300 example this scales to 333x200 and keeps columns 66 to 266.
                Bitmap scaled = Bitmap.createScaledBitmap(decoded, width * thumbWidth / height, thumbWidth, true);
                thumbnail = ImageUtils.cropBitmap(scaled, new Rect((scaled.getWidth() - thumbWidth) / 2, 0, ((scaled.getWidth() - thumbWidth) / 2) + thumbWidth, thumbWidth));
            } else {
                Bitmap scaled = Bitmap.createScaledBitmap(decoded, thumbWidth, height * thumbWidth / width, true);
                thumbnail = ImageUtils.cropBitmap(scaled, new Rect(0, (scaled.getHeight() - thumbWidth) / 2, thumbWidth, ((scaled.getHeight() - thumbWidth) / 2) + thumbWidth));
            }

            // EXIF rotation is applied after cropping, to the square thumbnail. The unrotated
            // thumbnail is recycled only if rotateBitmap returned a new bitmap.
            thumbnail = ImageUtils.safeRecycle(thumbnail, ImageUtils.rotateBitmap(thumbnail, ImageUtils.getExifOrientation(context, imageUri)));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Closes the second stream, or the first one if reopening threw before the reassignment.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return thumbnail;
    }

    public static Bitmap createThumbnail(Bitmap bitmap, int size) {
        Bitmap scaled = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap cropped;
            // The shorter side is scaled to size and the longer side is centre-cropped to a
            // square. For 800x600 with size 100 the bitmap scales to 133x100 and columns 16 to 116
            // are kept. A square input takes the else branch.
            if (width > height) {
                scaled = Bitmap.createScaledBitmap(bitmap, width * size / height, size, true);
                cropped = ImageUtils.cropBitmap(scaled, new Rect((scaled.getWidth() - size) / 2, 0, (scaled.getWidth() - size) / 2 + size, size));
            } else {
                scaled = Bitmap.createScaledBitmap(bitmap, size, height * size / width, true);
                cropped = ImageUtils.cropBitmap(scaled, new Rect(0, (scaled.getHeight() - size) / 2, size, (scaled.getHeight() - size) / 2 + size));
            }

            // createScaledBitmap can return the input itself when no scaling is needed. Only a
            // distinct intermediate is recycled, and the input bitmap is left to the caller.
            if (scaled != bitmap) {
                return ImageUtils.safeRecycle(scaled, cropped);
            }

            return scaled;
        } catch (Throwable e) {
            e.printStackTrace();
            return scaled;
        }
    }

    public static Bitmap createThumbnail(Bitmap bitmap, int thumbWidth, int thumbHeight) {
        Bitmap scaled = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Cross-multiplying compares aspect ratios without division: width/height is greater
            // than thumbWidth/thumbHeight exactly when width*thumbHeight is greater than
            // thumbWidth*height.
            int scaledWidthProduct = width * thumbHeight;
            int scaledHeightProduct = thumbWidth * height;
            Bitmap cropped;
            if (scaledWidthProduct > scaledHeightProduct) {
                // For 1000x500 into 200x200, 200000 is greater than 100000, so the bitmap scales
                // to 400x200 and columns 100 to 300 are kept.
                scaled = Bitmap.createScaledBitmap(bitmap, scaledWidthProduct / height, thumbHeight, true);
                cropped = ImageUtils.cropBitmap(scaled, new Rect((scaled.getWidth() - thumbWidth) / 2, 0, (scaled.getWidth() - thumbWidth) / 2 + thumbWidth, thumbHeight));
            } else {
                scaled = Bitmap.createScaledBitmap(bitmap, thumbWidth, scaledHeightProduct / width, true);
                cropped = ImageUtils.cropBitmap(scaled, new Rect(0, (scaled.getHeight() - thumbHeight) / 2, thumbWidth, (scaled.getHeight() - thumbHeight) / 2 + thumbHeight));
            }

            if (scaled != bitmap) {
                return ImageUtils.safeRecycle(scaled, cropped);
            }

            return scaled;
        } catch (Throwable e) {
            e.printStackTrace();
            return scaled;
        }
    }

    public static Uri createVideoUri(Context context, String fileName, String subFolder) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        String name = FileUtil.extractFileName(fileName);
        values.put("title", name);
        values.put("_display_name", name);
        // Video entries are stored as MP4 whatever the file extension.
        values.put("mime_type", "video/mp4");
        values.put("is_pending", 1);
        if (subFolder != null) {
            // Uses the same relative-path scheme as createMediaUri, but under
            // Environment.DIRECTORY_MOVIES.
            values.put("relative_path", StringUtils.buildString(new StringBuilder(), Environment.DIRECTORY_MOVIES, "/", subFolder));
        }

        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static Bitmap cropBitmap(Bitmap source, Rect rect) {
        try {
            // A rect that falls outside the source, or an empty one, makes createBitmap throw, and
            // that is returned as null.
            return Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap decodeBitmapFromBytes(Context context, byte[] bytes, int maxSize, boolean convertToRgb565) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, boundsOptions);
            int width = boundsOptions.outWidth;
            int height = boundsOptions.outHeight;
            int sampleSize;
            // Follows the same power-of-two rule as createImageFromBufferWithMaxSize: sampling
            // stops once either side is at or below maxSize.
            for (sampleSize = 1; width > maxSize && height > maxSize; sampleSize *= 2) {
                width /= 2;
                height /= 2;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // Conversion to RGB_565 happens only for opaque ARGB_8888 results. It halves memory (2
            // bytes per pixel instead of 4) without losing any transparency.
            if (convertToRgb565 && bitmap != null && bitmap.getConfig() == Bitmap.Config.ARGB_8888 && !ImageUtils.bitmapHasAlpha(bitmap)) {
                // If the copy returns null, safeRecycle still recycles the ARGB bitmap and null is
                // returned.
                return ImageUtils.safeRecycle(bitmap, bitmap.copy(Bitmap.Config.RGB_565, true));
            }

            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int newSize) {
        // Uses newSize for both dimensions with no resize or crop, so only power-of-two sampling
        // and EXIF rotation apply.
        return ImageUtils.decodeBitmapFromUri(context, uri, newSize, newSize, false, false);
    }

    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int newWidth, int newHeight, boolean resizeToNewSize) {
        return ImageUtils.decodeBitmapFromUri(context, uri, newWidth, newHeight, resizeToNewSize, false);
    }

    public static Bitmap decodeBitmapFromUri(Context context, Uri imageUri, int newWidth, int newHeight, boolean resizeToNewSize, boolean isCrop) {
        String uriString = imageUri.toString();
        // For content URIs the resolved file path is tried first. When no path is found, or that
        // decode returns null, control falls through to streaming the original URI.
        if (uriString.startsWith("content:")) {
            String realPath = ImageUtils.getRealPathFromURI(context, imageUri);
            if (realPath != null) {
                Bitmap bitmap = ImageUtils.decodeBitmapFromUriStream(context, Uri.fromFile(new File(realPath)), newWidth, newHeight, resizeToNewSize, isCrop, false);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        } else if (uriString.startsWith("http")) {
            return ImageUtils.resizeAndCropImage(resizeToNewSize, isCrop, ImageUtils.loadFromUrl(uriString), newWidth, newHeight);
        }

        // Any other scheme, and a content URI whose path attempt failed, is read through the
        // ContentResolver.
        return ImageUtils.decodeBitmapFromUriStream(context, imageUri, newWidth, newHeight, resizeToNewSize, isCrop, false);
    }

    public static Bitmap decodeBitmapFromUriStream(Context context, Uri imageUri, int newWidth, int newHeight, boolean resizeToNewSize, boolean isCrop, boolean ignoreExif) {
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            stream = resolver.openInputStream(imageUri);
            BitmapFactory.decodeStream(stream, null, boundsOptions);
            stream.close();
            int width = boundsOptions.outWidth;
            int height = boundsOptions.outHeight;
            int sampleSize;
            // Halves only while both sides stay at least twice the target, so sampling never takes
            // the decode below the requested size. For 4000x3000 with a 1000x1000 target it stops
            // at sample 2 (2000x1500), since 1500 is below 2000.
            for (sampleSize = 1; width >= newWidth * 2 && height >= newHeight * 2; sampleSize *= 2) {
                width /= 2;
                height /= 2;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Reopened because the bounds pass consumed the first stream.
            stream = resolver.openInputStream(imageUri);
            int orientation = 1;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            // With ignoreExif, orientation stays 1, which rotateBitmap treats as no change.
            if (!ignoreExif) {
                orientation = ImageUtils.getExifOrientation(context, imageUri);
            }

            // Rotation happens before resizing, so newWidth and newHeight apply to the upright
            // image. Each step recycles the previous bitmap only when a new one came back.
            bitmap = ImageUtils.safeRecycle(bitmap, ImageUtils.rotateBitmap(bitmap, orientation));
            bitmap = ImageUtils.safeRecycle(bitmap, ImageUtils.resizeAndCropImage(resizeToNewSize, isCrop, bitmap, newWidth, newHeight));
        } catch (Throwable e) {
            // On any failure the last assigned bitmap is returned, which may be null.
            e.printStackTrace();
        }

        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    public static Bitmap downloadImageFromUrl(String imageURL, String fileName, boolean needCheckDownloadedImage) {
        Bitmap bitmap;
        // With needCheckDownloadedImage set, an existing file that decodes is returned without any
        // network access.
        if (needCheckDownloadedImage && FileUtil.fileExists(fileName)) {
            bitmap = ImageUtils.createImageFromFile(fileName);
        } else {
            bitmap = null;
        }

        if (bitmap != null) {
            return bitmap;
        }

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageURL).openConnection();
            // Only a 10-second connect timeout (milliseconds) is set on the connection.
            connection.setConnectTimeout(10000);
            connection.setUseCaches(false);
            // Only a 200 response writes the file. Other codes skip the download and fall through
            // to decoding whatever fileName already holds.
            if (connection.getResponseCode() == 200) {
                File file = new File(fileName);
                FileOutputStream outputStream = new FileOutputStream(file);
                InputStream inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns 0 or -1.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);
                }

                outputStream.close();
                connection.disconnect();
            }
        } catch (Throwable e) {
            // Any network or write error returns null instead of decoding the file.
            return null;
        }

        // The result is decoded from the saved file, so a download that is not an image gives
        // null.
        return ImageUtils.createImageFromFile(fileName);
    }

    public static Bitmap fastblur(Bitmap bitmap, float scale, int radius) {
        try {
            // stackBlur returns null for a radius below 1, and that null is passed through.
            return ImageUtils.stackBlur(bitmap, scale, radius);
        } catch (OutOfMemoryError e) {
            // After out-of-memory, one retry follows System.gc(). If it fails too, the unblurred
            // input bitmap is returned.
            System.gc();
            try {
                bitmap = ImageUtils.stackBlur(bitmap, scale, radius);
            } catch (Throwable ignored) {
            }

            return bitmap;
        }
    }

    public static Bitmap flipHorizontalBitmap(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the image left to right. createBitmap places the transformed
        // result in a bitmap of the input's size.
        matrix.postScale(-1f, 1f, ((float) (width / 2)), ((float) (height / 2)));
        try {
            return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only the first row of the query result is read, and its _data column is returned as the
        // path.
        String column = "_data";
        String[] projection = new String[]{column};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    @TargetApi(value = 21)
    public static Drawable getDrawable(Context context, int drawableId) {
        try {
            // The two-argument getDrawable (API 21) is called with no theme. On platforms without
            // it, the Throwable catch falls back to the older one-argument form.
            return context.getResources().getDrawable(drawableId, null);
        } catch (Throwable e) {
            try {
                return context.getResources().getDrawable(drawableId);
            } catch (Throwable ignored) {
                // Returns null when neither call can resolve the id.
                return null;
            }
        }
    }

    public static ExifInterface getExifInterface(Context context, String filePath) {
        if (filePath == null) {
            return null;
        }

        // A path containing ':' is treated as a URI string and read through the ContentResolver;
        // anything else is opened as a plain file.
        return !filePath.contains(":") ? ImageUtils.getExifInterfaceFromFile(context, new File(filePath)) : ImageUtils.getExifInterfaceFromUriStream(context, Uri.parse(filePath));
    }

    public static ExifInterface getExifInterface(Context context, Uri imageUri) {
        if (imageUri == null) {
            return null;
        }

        // A resolvable file path is preferred. If it is missing or yields no ExifInterface, EXIF
        // is read from the URI stream instead.
        String realPath = ImageUtils.getRealPathFromURI(context, imageUri);
        if (realPath != null) {
            ExifInterface exifInterface = ImageUtils.getExifInterfaceFromFile(context, new File(realPath));
            if (exifInterface != null) {
                return exifInterface;
            }
        }

        return ImageUtils.getExifInterfaceFromUriStream(context, imageUri);
    }

    public static ExifInterface getExifInterfaceFromFile(Context context, File file) {
        if (file == null) {
            return null;
        }

        String path = file.getPath();
        try {
            return new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ExifInterface getExifInterfaceFromUriStream(Context context, Uri imageUri) {
        ExifInterface exifInterface = null;
        if (imageUri == null) {
            return null;
        }

        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(imageUri);
            // The stream is closed by FileUtil.safeCloseInputStream after parsing, whether parsing
            // succeeded or failed.
            exifInterface = new ExifInterface(stream);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        FileUtil.safeCloseInputStream(stream);
        return exifInterface;
    }

    public static int getExifOrientation(Context context, Uri imageUri) {
        try {
            String path = imageUri.toString();
            String lowerPath;
            if (path != null) {
                lowerPath = path.toLowerCase();
            } else {
                lowerPath = "";
            }

            // URIs ending in .gif or .png return orientation 1 without reading EXIF.
            if (!lowerPath.endsWith(".gif") && !lowerPath.endsWith(".png")) {
                if (path.startsWith("file://")) {
                    path = new File(imageUri.getPath()).getAbsolutePath();
                } else if (path.startsWith("content:")) {
                    path = ImageUtils.getRealPathFromURI(context, imageUri);
                } else if (path.startsWith("file:")) {
                    path = imageUri.getPath();
                }

                // Orientation 1 is the default when the tag is missing.
                return new ExifInterface(path).getAttributeInt("Orientation", 1);
            }

            return 1;
        } catch (IllegalArgumentException e) {
            return ImageUtils.getExifOrientationFromUriStream(context, imageUri);
        } catch (Throwable e) {
            return ImageUtils.getExifOrientationFromUriStream(context, imageUri);
        }
    }

    public static int getExifOrientationFromUriStream(Context context, Uri imageUri) {
        // Stays 1 (upright) if the stream cannot be opened or parsed.
        int orientation = 1;
        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(imageUri);
            orientation = new ExifInterface(stream).getAttributeInt("Orientation", 1);
        } catch (Throwable ignored) {
        }

        FileUtil.safeCloseInputStream(stream);
        return orientation;
    }

    public static Point getImageSize(Context context, String imagePath) {
        Point size = null;
        if (imagePath == null || imagePath.length() == 0) {
            return null;
        }

        InputStream stream = null;
        try {
            // HTTP(S) paths are not measured and give null.
            if (imagePath.startsWith("http")) {
                return null;
            }

            Uri uri;
            // Strings containing ':' are parsed as URIs and resolved to a file path. A zero size
            // from FileUtil.getFileSize aborts through the thrown Exception, and the result is
            // null.
            if (imagePath.contains(":")) {
                uri = Uri.parse(imagePath);
                imagePath = ImageUtils.getRealPathFromURI(context, uri);
                if (FileUtil.getFileSize(imagePath) == 0) {
                    throw new Exception();
                }
            } else {
                if (FileUtil.getFileSize(imagePath) == 0) {
                    throw new Exception();
                }

                uri = Uri.fromFile(new File(imagePath));
            }

            // From API 29, or when no file path could be resolved, the image is read through the
            // ContentResolver; older platforms open the file directly.
            if (imagePath == null || Build.VERSION.SDK_INT >= 29) {
                stream = context.getContentResolver().openInputStream(uri);
            } else {
                stream = new FileInputStream(imagePath);
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            if (imagePath != null) {
                imagePath.toLowerCase();
            }

            // The EXIF orientation of the URI decides whether the reported bounds are swapped, so
            // the size describes the upright image.
            int orientation = ImageUtils.getExifOrientation(context, uri);
            // orientations 5..8 swap width and height
            if (orientation < 5 || orientation > 8) {
                size = new Point(options.outWidth, options.outHeight);
            } else {
                size = new Point(options.outHeight, options.outWidth);
            }
        } catch (Throwable ignored) {
        }

        // Any failure, including the zero-size check, leaves size null, and the stream is closed
        // either way.
        FileUtil.safeCloseInputStream(stream);
        return size;
    }

    public static Uri getImageUri(String imagePath) {
        if (imagePath == null) {
            return null;
        }

        try {
            // Follows the same ':' rule as getExifInterface: strings with a scheme are parsed, and
            // bare paths become file URIs.
            return imagePath.contains(":") ? Uri.parse(imagePath) : Uri.fromFile(new File(imagePath));
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Uri mediaUri = null;
        if (contentUri == null) {
            return null;
        }

        String uriString = contentUri.toString();
        if (uriString.startsWith("content://")) {
            int index = uriString.indexOf(".provider/external_files");
            if (index != -1) {
                return new StringBuilder().append(Environment.getExternalStorageDirectory()).append(uriString.substring(index + 24)).toString();
            }

            index = uriString.indexOf(".provider/app_files");
            if (index != -1) {
                // app_files maps onto the app's internal files directory in the same way.
                return new StringBuilder().append(context.getFilesDir()).append(uriString.substring(index + 19)).toString();
            }
        }

        if (DocumentsContract.isDocumentUri(context, contentUri)) {
            if (ImageUtils.isExternalStorageDocument(contentUri)) {
                // External-storage document ids are split at ':'. Only ids whose first part is
                // "primary" are mapped, and other volumes fall through to null.
                String[] parts = DocumentsContract.getDocumentId(contentUri).split(":");
                if ("primary".equalsIgnoreCase(parts[0])) {
                    return new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/").append(parts[1]).toString();
                }
            } else {
                if (ImageUtils.isDownloadsDocument(contentUri)) {
                    String documentId = DocumentsContract.getDocumentId(contentUri);
                    // Downloads document ids are parsed as the numeric row id of the public
                    // downloads table.
                    // Ids that are not numeric give null, so callers fall back to the URI stream.
                    Uri downloadUri;
                    try {
                        downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue());
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    return ImageUtils.getDataColumn(context, downloadUri, null, null);
                }

                if (ImageUtils.isMediaDocument(contentUri)) {
                    // Media document ids are split into a type and an id. The type selects the
                    // MediaStore table, and the id is matched against _id.
                    String[] parts = DocumentsContract.getDocumentId(contentUri).split(":");
                    String type = parts[0];
                    String[] selectionArgs = new String[1];
                    selectionArgs[0] = parts[1];
                    if ("image".equals(type)) {
                        mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    return ImageUtils.getDataColumn(context, mediaUri, "_id=?", selectionArgs);
                }
            }
        } else {
            String scheme = contentUri.getScheme();
            // Non-document content URIs are looked up directly through their _data column, and
            // file URIs return their path.
            if ("content".equalsIgnoreCase(scheme)) {
                return ImageUtils.getDataColumn(context, contentUri, null, null);
            }

            if ("file".equalsIgnoreCase(scheme)) {
                return contentUri.getPath();
            }
        }

        // Reached for unrecognised URIs, such as non-primary storage documents or other schemes.
        return null;
    }

    public static Bitmap getRoundedRectBitmap(Bitmap ret, int rx) {
        Bitmap output;
        try {
            output = Bitmap.createBitmap(ret.getWidth(), ret.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            System.gc();
            output = null;
            try {
                output = Bitmap.createBitmap(ret.getWidth(), ret.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (Throwable ignored) {
            }
        }

        // When the output cannot be allocated even after the retry, the input is returned without
        // rounded corners.
        if (output == null) {
            return ret;
        }

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, ret.getWidth(), ret.getHeight());
        RectF rectF = new RectF(rect);
        float radius = ((float) rx);
        paint.setAntiAlias(true);
        // The canvas starts fully transparent, so everything outside the rounded rectangle stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        // The rounded rectangle acts as a mask, with rx used as both the x and the y corner
        // radius.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps source pixels only where the mask was drawn, which clips the image to the
        // rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(ret, rect, rect, paint);
        return output;
    }

    public static Bitmap grayScale(Bitmap src) {
        // The output uses ARGB_4444, which stores 4 bits per channel, so colour precision drops
        // compared with ARGB_8888.
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel grey and keeps its alpha.
        matrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(src, 0f, 0f, paint);
        return output;
    }

    public static boolean imageExists(String imagePath) {
        if (imagePath == null) {
            return false;
        }

        if (imagePath.contains(":")) {
            // URI strings are checked through the app-wide context from AppBase; plain paths are
            // checked by file existence.
            return FileUtil.canAccessUri(AppBase.getInstance().getContext(), Uri.parse(imagePath));
        }

        return FileUtil.fileExists(imagePath);
    }

    public static boolean isDownloadsDocument(Uri uri) {
        // Matches only the downloads documents authority; getRealPathFromURI uses it to choose
        // numeric id parsing.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static Bitmap loadBitmapFromResource(Context context, String resourceName) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no drawable has that name, and this method turns that into
        // null.
        int identifier = resources.getIdentifier(resourceName, "drawable", context.getPackageName());
        return identifier == 0 ? null : BitmapFactory.decodeResource(resources, identifier);
    }

    public static Bitmap loadFromUrl(String url) {
        Bitmap bitmap = null;
        URL imageUrl;
        InputStream stream = null;
        try {
            // A malformed URL returns null before any connection is opened.
            imageUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        try {
            stream = imageUrl.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (OutOfMemoryError e) {
            // The stream is closed and a new connection opened, since the first decode may already
            // have read part of the data.
            System.gc();
            FileUtil.safeCloseInputStream(stream);
            stream = null;
            try {
                stream = imageUrl.openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Other failures return null. An out-of-memory on the retry also leaves bitmap null.
            return null;
        }

        FileUtil.safeCloseInputStream(stream);
        return bitmap;
    }

    public static Bitmap loadThumbnail(boolean isVideo, long filePath, ContentResolver cr, boolean useMirco) {
        int kind = 3;
        if (useMirco) {
            kind = 1;
        }

        Bitmap thumbnail = null;
        // Both thumbnail calls take filePath as the original media id and pass null options. Only
        // out-of-memory is caught here, so other exceptions reach the caller.
        try {
            if (isVideo) {
                return MediaStore.Video.Thumbnails.getThumbnail(cr, filePath, kind, null);
            }

            return MediaStore.Images.Thumbnails.getThumbnail(cr, filePath, kind, null);
        } catch (OutOfMemoryError e) {
            try {
                System.gc();
                if (isVideo) {
                    thumbnail = MediaStore.Video.Thumbnails.getThumbnail(cr, filePath, kind, null);
                } else {
                    thumbnail = MediaStore.Images.Thumbnails.getThumbnail(cr, filePath, kind, null);
                }
            } catch (Throwable ignored) {
            }

            return thumbnail;
        }
    }

    public static Bitmap resizeAndCropImage(boolean toResize, boolean isCrop, Bitmap original, int newWidth, int newHeight) {
        if (original == null) {
            return null;
        }

        Bitmap result = original;
        if (toResize) {
            int width = original.getWidth();
            int height = original.getHeight();
            // These are the ratios of target size to source size. isCrop takes the larger, so the
            // image covers the target and the excess is cropped below; otherwise the smaller, so
            // the image fits inside the target.
            float widthRatio = newWidth / ((float) width);
            float heightRatio = newHeight / ((float) height);
            float scale = isCrop ? Math.max(widthRatio, heightRatio) : Math.min(widthRatio, heightRatio);
            // Scale is capped at 1, so images are only shrunk, never enlarged.
            scale = Math.min(1f, scale);
            if (scale != 1f) {
                // Adding 0.3 before truncation rounds up values whose fraction is 0.7 or more. For
                // 2000x1500 into 1000x1000 with crop, the scale is 0.667 and the result is
                // 1333x1000.
                int scaledWidth = (int) (((float) width) * scale + 0.3f);
                int scaledHeight = (int) (((float) height) * scale + 0.3f);
                try {
                    result = Bitmap.createScaledBitmap(original, scaledWidth, scaledHeight, true);
                } catch (Throwable e) {
                    // A scaling failure returns null, not the original.
                    return null;
                }

                if (result == original) {
                    result = original;
                }
            } else {
                result = original;
            }
        }

        // Cropping also runs when toResize is false, cutting the bitmap to the target aspect ratio
        // around its centre.
        if (isCrop) {
            if (result != null) {
                int width = result.getWidth();
                int height = result.getHeight();
                if (width != newWidth || height != newHeight) {
                    float targetRatio = ((float) newWidth) / (((float) newHeight));
                    float ratio = ((float) width) / (((float) height));
                    if (targetRatio != ratio) {
                        int left;
                        int top;
                        // A wider image keeps its full height and loses width. For 1333x1000 into
                        // 1000x1000, cropWidth is 1000 and left is 166.
                        if (ratio > targetRatio) {
                            int cropWidth = (int) (((float) height) * targetRatio + 0.3f);
                            left = (width - cropWidth) / 2;
                            width = cropWidth;
                            top = 0;
                        } else {
                            // A taller image keeps its full width and loses height equally from
                            // top and bottom.
                            int cropHeight = (int) (((float) width) / targetRatio + 0.3f);
                            top = (height - cropHeight) / 2;
                            height = cropHeight;
                            left = 0;
                        }

                        Rect rect = new Rect(0, 0, width, height);
                        rect.offset(left, top);
                        Bitmap cropped = ImageUtils.cropBitmap(result, rect);
                        // An intermediate is recycled in favour of the crop, so a failed crop of
                        // it yields null. A failed crop of the caller's original returns the
                        // original uncropped.
                        if (result != original) {
                            result = ImageUtils.safeRecycle(result, cropped);
                        } else if (cropped != null) {
                            result = cropped;
                        }
                    }
                }
            }

            return result;
        }

        return result;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        // Values follow the EXIF orientation tag. 1 is upright, and 2 to 8 map to a mirror, a
        // rotation by 90, 180 or -90 degrees, or a rotation followed by a horizontal mirror.
        if (orientation == 1) {
            return bitmap;
        }

        try {
            Matrix matrix = new Matrix();
            switch (orientation) {
                case 2:
                    matrix.setScale(-1f, 1f);
                    break;
                case 3:
                    matrix.setRotate(180f);
                    break;
                case 4:
                    matrix.setRotate(180f);
                    matrix.postScale(-1f, 1f);
                    break;
                case 5:
                    matrix.setRotate(90f);
                    matrix.postScale(-1f, 1f);
                    break;
                case 6:
                    matrix.setRotate(90f);
                    break;
                case 7:
                    matrix.setRotate(-90f);
                    matrix.postScale(-1f, 1f);
                    break;
                case 8:
                    matrix.setRotate(-90f);
                    break;
                default:
                    // Unknown orientation values return the input unchanged.
                    return bitmap;
            }

            try {
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                // On out-of-memory the input is returned unrotated, and callers that use
                // safeRecycle then keep it, because old and new are the same object.
                e.printStackTrace();
            }

            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public static Bitmap rotateImage(Bitmap bitmap, int degrees, boolean flipY) {
        Matrix matrix = new Matrix();
        // The rotation is applied first, then flipY adds a mirror that scales x by -1.
        matrix.postRotate(((float) degrees));
        if (flipY) {
            matrix.postScale(-1f, 1f);
        }

        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            try {
                System.gc();
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (Throwable e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }

    public static Bitmap safeRecycle(Bitmap oldBitmap, Bitmap newBitmap) {
        // The old bitmap is recycled only when it is non-null and a different object. The new one
        // is returned even if null, so x = safeRecycle(x, f(x)) recycles x and yields null when f
        // returns null.
        if (oldBitmap != null && oldBitmap != newBitmap) {
            oldBitmap.recycle();
        }

        return newBitmap;
    }

    public static Uri saveBitmapToExternal(Context context, Bitmap bitmap, String fileName, String subFolder, boolean useJpg, int jpgQuality, boolean asyncMode) {
        // From API 29 the image goes through a MediaStore entry and a file descriptor; below that
        // it is written straight to fileName.
        if (Build.VERSION.SDK_INT >= 29) {
            ParcelFileDescriptor descriptor = null;
            FileOutputStream stream = null;
            try {
                Uri uri = ImageUtils.createMediaUri(context, FileUtil.extractFileName(fileName), subFolder);
                if (uri == null) {
                    // A null insert or descriptor is turned into an exception so that the shared
                    // cleanup after the catch runs.
                    throw new Exception("uri exception");
                }

                descriptor = context.getContentResolver().openFileDescriptor(uri, "w", null);
                if (descriptor == null) {
                    throw new Exception("openFileDescriptor exception");
                }

                stream = new FileOutputStream(descriptor.getFileDescriptor());
                Bitmap.CompressFormat format;
                if (useJpg) {
                    format = Bitmap.CompressFormat.JPEG;
                } else {
                    format = Bitmap.CompressFormat.PNG;
                }

                // jpgQuality is also passed for PNG, which is lossless and ignores it. A failed
                // compress makes the method return null.
                if (!bitmap.compress(format, jpgQuality, stream)) {
                    uri = null;
                }

                // stream and descriptor are nulled after closing, so if updateMediaPending throws,
                // the cleanup below does not close them a second time.
                stream.close();
                stream = null;
                descriptor.close();
                descriptor = null;
                // In asyncMode the entry stays pending, and the caller must later call
                // updateMediaPending(context, uri, 0) to publish it.
                if (!asyncMode) {
                    ImageUtils.updateMediaPending(context, uri, 0);
                }

                return uri;
            } catch (Throwable e) {
                e.printStackTrace();
            }

            FileUtil.safeCloseOutputStream(stream);
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        // Below API 29 the bitmap is written to the path directly and returned as a file URI, or
        // null if the write failed.
        boolean saved = useJpg ? ImageUtils.saveBitmapToJpg(bitmap, fileName, jpgQuality) : ImageUtils.saveBitmapToPng(bitmap, fileName);
        if (!saved) {
            return null;
        }

        return Uri.fromFile(new File(fileName));
    }

    public static boolean saveBitmapToJpg(Bitmap bitmap, String filename, int quality) {
        FileUtil.makeDirectory(filename.substring(0, filename.lastIndexOf(47)));
        File file = new File(filename);
        FileOutputStream stream;
        try {
            stream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        try {
            // The stream is closed before the result is reported, and a close failure returns
            // false even when compression succeeded.
            stream.close();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        // Logging reads the written file's size and runs only for successful writes.
        if (AppLogger.canLog && compressed) {
            AppLogger.writeLog(AppLogger.TAG_COMM, StringUtils.newBuilder("saveBitmapToJpg : ", filename, ", size : ").append(FileUtil.getFileSize(filename)).toString());
        }

        return compressed;
    }

    public static boolean saveBitmapToPng(Bitmap bitmap, String filename) {
        FileUtil.makeDirectory(filename.substring(0, filename.lastIndexOf(47)));
        File file = new File(filename);
        FileOutputStream stream;
        try {
            stream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // PNG is lossless, so quality 100 does not change the output.
        boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        try {
            stream.close();
            return compressed;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveExternalImageFromUri(Context context, Uri srcImageUri, Uri destImageUri) {
        ParcelFileDescriptor descriptor = null;
        FileOutputStream stream = null;
        try {
            // The whole source is read into memory before the destination is opened, so nothing is
            // written when reading fails.
            byte[] bytes = FileUtil.readFromUri(srcImageUri);
            if (bytes == null) {
                throw new Exception("open exception");
            }

            descriptor = context.getContentResolver().openFileDescriptor(destImageUri, "w", null);
            if (descriptor == null) {
                throw new Exception("openFileDescriptor exception");
            }

            stream = new FileOutputStream(descriptor.getFileDescriptor());
            int length = bytes.length;
            stream.write(bytes, 0, length);
            stream.close();
            stream = null;
            descriptor.close();
            descriptor = null;
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_COMM, "saveBitmapToJpg : " + srcImageUri.toString() + ", size : " + length);
            }

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        FileUtil.safeCloseOutputStream(stream);
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static boolean setImageButtonImageFromFile(Activity activity, String filename, ImageButton imgButton, String subDir) {
        String path;
        if (subDir != null && subDir.length() > 0) {
            // subDir is joined with "/" when non-empty; otherwise filename is used as given.
            path = StringUtils.concat(subDir, "/", filename);
        } else {
            path = filename;
        }

        try {
            File file = new File(path);
            FileInputStream stream = new FileInputStream(file);
            // Returns true whenever the file opens and decoding does not throw, even if the decode
            // gives null and clears the button's image.
            imgButton.setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setImageViewBitmapFromAssets(Activity activity, String filename, ImageView imgView) {
        try {
            // filename is a path inside the app's assets, opened through the activity's
            // AssetManager.
            InputStream stream = activity.getAssets().open(filename);
            imgView.setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static boolean setImageViewBitmapFromFile(String filename, ImageView imgView, String subDir) {
        String path = subDir != null && subDir.length() > 0 ? StringUtils.concat(subDir, "/", filename) : filename;
        try {
            File file = new File(path);
            FileInputStream stream = new FileInputStream(file);
            imgView.setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setViewBackgroundFromAssets(Activity activity, String filename, View view) {
        try {
            InputStream stream = activity.getAssets().open(filename);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // BitmapDrawable gets the activity's Resources so the drawable uses the display
            // density.
            view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
            stream.close();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setViewBackgroundFromFile(Activity activity, String filename, View view, String subDir) {
        String path;
        if (subDir != null && subDir.length() > 0) {
            path = StringUtils.concat(subDir, "/", filename);
        } else {
            path = filename;
        }

        try {
            File file = new File(path);
            FileInputStream stream = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // Works like setViewBackgroundFromAssets, but reads from a file path built the same
            // way as in setImageButtonImageFromFile.
            view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
            stream.close();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void updateMediaPending(Context context, Uri mediaUri, int valuePending) {
        ContentValues values = new ContentValues();
        // 1 marks the MediaStore row as pending and 0 publishes it. The update has no selection,
        // so it applies to the given URI alone.
        values.put("is_pending", Integer.valueOf(valuePending));
        context.getContentResolver().update(mediaUri, values, null, null);
    }

    public static boolean writeLocationEXIF(String filePath, Location location) {
        try {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            ExifInterface exifInterface = new ExifInterface(filePath);
            // The values come from GpsExifConverter, and saveAttributes rewrites the file's EXIF.
            // Any failure along the way returns false.
            exifInterface.setAttribute("GPSLatitude", GpsExifConverter.convert(latitude));
            exifInterface.setAttribute("GPSLatitudeRef", GpsExifConverter.latitudeRef(latitude));
            exifInterface.setAttribute("GPSLongitude", GpsExifConverter.convert(longitude));
            exifInterface.setAttribute("GPSLongitudeRef", GpsExifConverter.longitudeRef(longitude));
            exifInterface.saveAttributes();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
