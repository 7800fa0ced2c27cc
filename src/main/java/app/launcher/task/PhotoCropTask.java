/*
 * Produces a new internal image file from a source photo. It either crops a fractional rectangle
 * out of the photo or, in blur mode, centers the photo on a wider canvas filled with a blurred,
 * stretched copy of itself. An optional ImageViewEx filter is then applied through Glide's bitmap
 * pool, and the result is saved as PNG or as JPEG at quality 95. After a successful save,
 * resultUri points at the file and the original's capture dates and GPS position are copied into
 * its EXIF data. Fire reports error code -1 whenever no resultUri was set.
 */
package app.launcher.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import app.launcher.LauncherHelper;
import app.launcher.ui.ImageEffect;
import app.ui.GpsExifConverter;
import app.ui.ImageUtils;
import com.bumptech.glide.load.engine.Resource;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.bumptech.glide.Glide;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import jp.wasabeef.glide.transformations.BitmapTransformation;

import java.io.File;

public class PhotoCropTask extends ThreadCommand {
	public final Uri sourceUri;
	public final RectF cropRect;
	public final boolean blurBackground;
	public final ImageEffect filterType;
	public final String filterName;
	public final boolean usePng;

	/**
	 * Set only after the image file is saved; null means the task produced nothing.
	 */
	public Uri resultUri;
	public Bitmap tempBitmap;
	/**
	 * Holds the Glide transform result while filtering and is cleared at the end of handleCommand.
	 */
	public Resource transformedResource;

	public PhotoCropTask(Uri sourceUri, RectF cropRect, boolean blurBackground, int i, ImageEffect imageEffect, String filterName, boolean usePng) {
		this.sourceUri = sourceUri;
		this.cropRect = cropRect;
		this.blurBackground = blurBackground;
		this.filterType = imageEffect;
		this.filterName = filterName;
		this.usePng = usePng;
	}

	/**
	 * Blurs the source with ImageUtils.fastblur and draws the blurred bitmap so it fills the given
	 * area.
	 */
	public static void drawBlurEffect(Canvas canvas, Bitmap srcBitmap, int bitmapWidth, int bitmapHeight) {
		drawEffect(canvas, ImageUtils.fastblur(srcBitmap, 0.25f, 20), bitmapWidth, bitmapHeight);
	}

	/**
	 * Draws the centered horizontal band of the bitmap whose aspect matches width by height,
	 * scaled to fill 0,0 to width,height: a 200x400 bitmap drawn into 750x1000 gives a band height
	 * of 200*1000/750 = 266, starting at row (400-266)/2 = 67.
	 */
	public static void drawEffect(Canvas canvas, Bitmap bitmap, int width, int height) {
		// A null bitmap draws nothing and leaves the canvas as it was.
		if ( bitmap == null )
			return;

		int sourceWidth = bitmap.getWidth();
		int sourceHeight = bitmap.getHeight();
		int expectedHeight = sourceWidth * height / width;
		int top = (sourceHeight - expectedHeight) / 2;
		Paint bmpPaint = new Paint();
		bmpPaint.setAntiAlias(true);
		bmpPaint.setFilterBitmap(true);
		bmpPaint.setDither(true);
		canvas.drawBitmap(bitmap, new Rect(0, top, bitmap.getWidth(), top + expectedHeight), new Rect(0, 0, width, height),
				bmpPaint);
	}

	public void Fire() {
		// A null resultUri, left by every early return in handleCommand and by a failed save, is
		// reported as error code -1.
		if ( resultUri == null ) {
			errorCode = -1;
			AppBase.getInstance().getString(StringResourceIds.error_load_iamge);
			super.Fire();
		} else {
			super.Fire();
		}
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	public Uri getResultUri() {
		return resultUri;
	}
	public Bitmap getTempBitmap() {
		return tempBitmap;
	}

	public void handleCommand() {
		Context context = AppBase.getInstance().getContext();
		System.gc();
		Uri uri = sourceUri;
		// A null decode ends the task with no result.
		Bitmap orgBitmap = ImageUtils.decodeBitmapFromUri(context, uri, 1000000);
		if ( orgBitmap == null )
			return;

		int destWidth;
		int destHeight;

		destWidth = orgBitmap.getWidth();
		destHeight = orgBitmap.getHeight();

		Bitmap managedBitmap = null;

		if (blurBackground) {
			// Images taller than 1280 pixels are first passed through resizeAndCropImage with 1280
			// as the height, and the dimensions are read again from the resulting bitmap.
			if ( destHeight > 1280 ) {
				managedBitmap = ImageUtils.resizeAndCropImage(true, false, orgBitmap, destWidth, 1280);
				orgBitmap = ImageUtils.safeRecycle(orgBitmap, managedBitmap);
				if ( orgBitmap == null )
					return;
				destWidth = orgBitmap.getWidth();
				destHeight = orgBitmap.getHeight();
			}

			// In blur mode cropRect.width() scales the height into the canvas width: a
			// 1000-pixel-tall image with a width of 0.75 gives a 750-pixel canvas.
			int blurWidth = (int)((float)destHeight * cropRect.width());

			try {
				managedBitmap = Bitmap.createBitmap(blurWidth, destHeight, Bitmap.Config.ARGB_8888);
			} catch(Throwable t) {
				return;
			}
			Canvas c = new Canvas(managedBitmap);

			// The canvas starts opaque black, then gets the blurred copy stretched over it, then
			// the sharp original on top.
			c.drawARGB(255, 0, 0, 0);
			drawBlurEffect(c, orgBitmap, blurWidth, destHeight);
			Paint bitmapPaint = new Paint();
			// The original is centered horizontally at its own size: a 600-pixel-wide image on a
			// 750-pixel canvas lands at x = 75, and a wider image gets a negative offset with both
			// sides cut off.
			c.drawBitmap(orgBitmap, (float)((blurWidth - destWidth) / 2), 0.0f, bitmapPaint);
			c.setBitmap(null);
			managedBitmap = ImageUtils.safeRecycle(orgBitmap, managedBitmap);
		} else {
			// Crop fractions become pixels with a 0.3 bias before truncation, so 499.8 becomes 500
			// rather than 499.
			Rect srcRect = new Rect(0, 0, (int) (0.3f + (float) destWidth * cropRect.width()), (int) (0.3f + (float) destHeight * cropRect.height()));
			srcRect.offset((int) (0.3f + (float) destWidth * cropRect.left), (int) (0.3f + (float) destHeight * cropRect.top));
			// A rectangle that runs past the right or bottom edge is slid back inside at full
			// size: width 0.5 and left 0.6 on a 1000-pixel image give 600..1100, which is shifted
			// to 500..1000.
			if ( srcRect.right > destWidth )
				srcRect.offset(destWidth - srcRect.right, 0);
			if ( srcRect.bottom > destHeight )
				srcRect.offset(0, destHeight - srcRect.bottom);

			managedBitmap = ImageUtils.cropBitmap(orgBitmap, srcRect);
			managedBitmap = ImageUtils.safeRecycle(orgBitmap, managedBitmap);
		}

		// A null managedBitmap skips filtering and saving, leaving resultUri null.
		if ( managedBitmap != null ) {

			if ( filterType != ImageEffect.None ) {
				BitmapTransformation transform = ImageViewEx.createBitmapTransformation(filterType, filterName);
				if ( transform != null ) {
					BitmapPool bitmapPool = Glide.get(AppBase.getInstance().getContext()).getBitmapPool();
					// On out-of-memory the transform is retried once after a collection; a second
					// failure is swallowed and the unfiltered bitmap is kept.
					try {
						transformedResource = transform.transform(AppBase.getInstance().getContext(), BitmapResource.obtain(managedBitmap, bitmapPool), managedBitmap.getWidth(), managedBitmap.getHeight());
					} catch(OutOfMemoryError e) {
						System.gc();
						try {
							transformedResource = transform.transform(AppBase.getInstance().getContext(), BitmapResource.obtain(managedBitmap, bitmapPool), managedBitmap.getWidth(), managedBitmap.getHeight());
						} catch(Throwable e2) {
						}
					}
					// Only a non-null transformed bitmap replaces the working one.
					if ( transformedResource != null) {
						Bitmap tempManaged = (Bitmap) transformedResource.get();
						if ( tempManaged != null ) {
							managedBitmap = tempManaged;
						}
					}
				}
			}

			boolean usesPng = usePng;

			// The file extension follows the chosen format, so a PNG request gets a .png name.
			String filename = LauncherHelper.getNewInternalPhotoFilename(false, usesPng ? ".png" : ".jpg");

			boolean saveOK = false;
			if ( !usesPng ) {
				int quality = usesPng ? 100 : 95;
				saveOK = ImageUtils.saveBitmapToJpg(managedBitmap, filename, quality);
			} else {
				saveOK = ImageUtils.saveBitmapToPng(managedBitmap, filename);
			}

			// resultUri is set as soon as the save succeeds, so a failure in the EXIF copy below
			// still leaves a usable result.
			if ( saveOK) {
				resultUri = Uri.fromFile(new File(filename));

				// Exif 정보 복사하기
				ExifInterface orgExif = ImageUtils.getExifInterface(context, uri);
				if ( orgExif != null ) {
					ExifInterface destExif;
					ParcelFileDescriptor pfd = null;
					try {
						boolean bDirty = false;
						String val;
						// Before Android Q the EXIF target is opened by its resolved file path;
						// from Q on it is opened through a read-write file descriptor from the
						// content resolver.
						if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ) {
							String realPath = ImageUtils.getRealPathFromURI(context, resultUri);
							destExif = new ExifInterface(realPath);
						} else {
							pfd = context.getContentResolver().openFileDescriptor(resultUri, "rw");
							destExif = new ExifInterface(pfd.getFileDescriptor());
						}
						val = orgExif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
						if ( val != null ) {
							destExif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, val);
							bDirty = true;
						}
						val = orgExif.getAttribute(ExifInterface.TAG_DATETIME);
						if ( val != null ) {
							destExif.setAttribute(ExifInterface.TAG_DATETIME, val);
							bDirty = true;
						}
						// getLatLong fills latitude then longitude, and each is written through
						// GpsExifConverter together with its reference tag.
						float [] latLong = new float[] { 0,0 };
						if ( orgExif.getLatLong(latLong)) {
							destExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GpsExifConverter.convert(latLong[0]));
							destExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, GpsExifConverter.latitudeRef(latLong[0]));
							destExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GpsExifConverter.convert(latLong[1]));
							destExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, GpsExifConverter.longitudeRef(latLong[1]));
							bDirty = true;
						}
						// Attributes are written back only when at least one tag was copied.
						if ( bDirty )
							destExif.saveAttributes();
					} catch(Throwable t) {
						t.printStackTrace();
					}

					// The descriptor is closed outside the try so it is released even when the
					// EXIF copy throws; errors on close are ignored.
					if ( pfd != null ) {
						try {
							pfd.close();
						} catch (Throwable t) {}
					}
				}

			}

			// PNG results also set tempBitmap to the bitmap returned by resizeAndCropImage at 1440
			// by 1440; JPEG results leave it null.
			if ( usesPng ) {
				tempBitmap = ImageUtils.resizeAndCropImage(true, false, managedBitmap, 1440, 1440);
			}

			if ( transformedResource != null ) {
				transformedResource = null;
			}
		}
	}

}
