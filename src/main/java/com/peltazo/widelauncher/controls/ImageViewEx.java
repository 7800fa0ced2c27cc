/*
 * An image view that loads a URL through one of several paths. Android resource ids and remote
 * URLs go to Glide. Local files larger than the size limit are first downscaled into a cache file
 * by a background command, and existing cache files are decoded on a worker thread. Every drawable
 * that is set passes through the overridden setImageDrawable, which applies the chosen
 * ImageEffect. A background load is kept in `task` and cancelled on detach. The listener hears
 * true with the drawable on success, or false with null whenever the placeholder is shown.
 */
package com.peltazo.widelauncher.controls;

import app.drawable.PlaceholderDrawable;
import app.launcher.ui.BitmapSaveCommand;
import app.launcher.ui.ImageEffect;
import app.launcher.ui.ImageLoadListener;
import app.launcher.ui.ImageViewBitmapApplier;
import app.launcher.ui.ImageViewDrawableLoader;
import app.launcher.ui.ImageViewDrawableTarget;
import app.launcher.ui.KeepLastImageDrawableTarget;
import app.launcher.ui.ImageViewLoadListener;
import app.launcher.ui.ImageViewLoadResultApplier;
import app.launcher.ui.ImageViewLoadResultHandler;
import app.launcher.ui.LoadFileBitmapCommand;
import app.launcher.ui.LoadUriBitmapCommand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.controls.RoundImageView;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.bumptech.glide.Glide;
import com.peltazo.widelauncher.data.ImageSrc;

import app.launcher.LauncherHelper;
import app.ui.AppLogger;
import app.ui.FileUtil;
import app.ui.ImageUtils;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.wasabeef.glide.transformations.BitmapTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ImageViewEx extends RoundImageView {
	public boolean localSource;
	/**
	 * Holds the background command started by the latest local or cached load;
	 * onDetachedFromWindow cancels and clears it.
	 */
	public ThreadCommand task;

	/**
	 * Static, so all instances share one rotating position in ImageSrc.shareImageBitmap; each slot
	 * onDraw tries advances it.
	 */
	public static int shareBitmapIndex = 0;

	public String imageUrl;
	public int placeholder;
	public ImageLoadListener listener;
	public int minCacheSize = 500 * 1024;
	/**
	 * The larger of the width and height limits is the size threshold in setImageUrl, and both
	 * limits are passed to LauncherHelper.getImageCacheFilename.
	 */
	public int maxImageWidth = 720;
	public int maxImageHeight = 1280;
	/**
	 * buildRequestOptions applies these as a Glide override only when both are nonzero.
	 */
	public int glideOverrideWidth;
	public int glideOverrideHeight;

	public boolean forceShare;
	public boolean disableCache;
	public boolean keepLastImage;
	public boolean cropCacheImage;
	public boolean resizeToFit;
	public boolean forceReload;
	public boolean preferLocalLoad;

	public ImageEffect imageFilter;
	public String imageFilterParam;
	/**
	 * The Glide resource produced by the last filter transform; setImageDrawable clears it on
	 * every call and onDraw saves and restores it around its temporary swap.
	 */
	public Resource transformedBitmap;

	public ImageViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewEx(Context context) {
		super(context);
	}

	/**
	 * Set to true for forcing glide to use DiskDiskCacheStrategy.NONE and skip memory cache.
	 * If true check/read/write operations to disk cache will be skipped.
	 * @param disableCache
     */
	public void setDisableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setMaxImageWidth(int maxImageWidth) {
		this.maxImageWidth = maxImageWidth;
	}

	public void setMaxImageHeight(int maxImageHeight) {
		this.maxImageHeight = maxImageHeight;
	}

	/**
	 * Sets both limits, e.g. 1024 means a local image with either side over 1024 px is cached at
	 * reduced size.
	 */
	public void setMaxImageSize(int maxSize) {
		this.maxImageWidth = maxSize;
		this.maxImageHeight = maxSize;
	}

	public int getMinCacheSize() {
		return minCacheSize;
	}

	public void setMinCacheSize(int minCacheSize) {
		this.minCacheSize = minCacheSize;
	}

	public int getMaxImageWidth() {
		return maxImageWidth;
	}

	public int getMaxImageHeight() {
		return maxImageHeight;
	}

	public void setPreferLocalLoad(boolean preferLocalLoad) {
		this.preferLocalLoad = preferLocalLoad;
	}

	public boolean isPreferLocalLoad() {
		return preferLocalLoad;
	}

	public boolean isDisableCache() {
		return this.disableCache;
	}

	public boolean isKeepLastImage() {
		return keepLastImage;
	}

	public void setKeepLastImage(boolean keepLastImage) {
		this.keepLastImage = keepLastImage;
	}

	public int getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(int placeholder) {
		this.placeholder = placeholder;
	}

	public ImageLoadListener getListener() {
		return listener;
	}

	public void setListener(ImageLoadListener listener) {
		this.listener = listener;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Stops the pending background load so its result is not delivered to a detached view.
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public boolean isForceShare() {
		return forceShare;
	}

	public void setForceShare(boolean forceShare) {
		this.forceShare = forceShare;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		// The shared-bitmap swap runs only for local sources when sharing is not forced and the
		// shared array exists.
		if (forceShare || false == localSource || ImageSrc.shareImageBitmap == null) {
			super.onDraw(canvas);
			return;
		}

		Drawable current = getDrawable();

		if (current == null) {
			super.onDraw(canvas);
			return;
		}

		// setImageBitmap reaches the overridden setImageDrawable, which nulls transformedBitmap,
		// so the reference is kept here and restored afterwards.
		Resource oldTr = transformedBitmap;
		transformedBitmap = null;

		final int shareCount = ImageSrc.shareImageBitmap.length;

		Bitmap bm = null;

		// Tries at most shareCount slots from the rotating index, e.g. 3 slots with index 4 tries
		// slots 1, 2, then 0, stopping at the first non-null bitmap.
		for (int i = 0; i < shareCount; i++) {
			bm = ImageSrc.shareImageBitmap[(shareBitmapIndex++) % shareCount];

			if (bm != null) break;
		}


		this.setImageBitmap(bm);
		super.onDraw(canvas);
		// Restoring through super skips the filter step, so the view's own drawable comes back
		// without being transformed again.
		super.setImageDrawable(current);
		transformedBitmap = oldTr;
	}

	// shows a bitmap loaded in the background, or the placeholder if loading failed
	public final void showBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			this.showPlaceholder();
			return;
		}

		this.setImageBitmap(bitmap);

		// getDrawable returns what setImageDrawable installed, so the listener receives the
		// filtered drawable.
		if (listener != null) {
			listener.onImageLoadResult(true, getDrawable());
		}
	}

	/**
	 * With checkDiskCache false, Glide neither reads nor writes the disk cache and skips the
	 * memory cache. A nonzero placeholder becomes the error drawable. For example, cache on,
	 * placeholder 0 and no override yields plain default options.
	 */
	public final RequestOptions buildRequestOptions(boolean checkDiskCache) {
		RequestOptions reqOpt = null;

		if (false == checkDiskCache) {
			reqOpt = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE);
			reqOpt = (RequestOptions) reqOpt.skipMemoryCache(true);
		}

		int errResource = this.placeholder;

		if (errResource != 0) {
			if (reqOpt == null) {
				reqOpt = RequestOptions.errorOf(new PlaceholderDrawable(getResources().getDrawable(errResource)));
			} else {
				reqOpt.error(new PlaceholderDrawable(getResources().getDrawable(errResource)));
			}
		}

		// Guarantees a non-null result when caching is on and no placeholder is set.
		if(reqOpt == null) {
			reqOpt = new RequestOptions();
		}

		// Both sizes are required; if either is zero, Glide sizes the image itself.
		if(this.glideOverrideWidth != 0 && this.glideOverrideHeight != 0)  {
			reqOpt.override(this.glideOverrideWidth, this.glideOverrideHeight);
		}

		return reqOpt;
	}

	public final void showPlaceholder() {
		int errRes = this.placeholder;

		if (errRes != 0) {
			try {
				this.setImageDrawable(new PlaceholderDrawable(getResources().getDrawable(errRes)));
			} catch (OutOfMemoryError e) {
				// On memory exhaustion, one retry follows a garbage collection; a second failure
				// is ignored and the previous drawable stays.
				System.gc();

				try {
					this.setImageDrawable(new PlaceholderDrawable(getResources().getDrawable(errRes)));
				} catch (Throwable e1) {

				}
			}
		} else {
			// With no placeholder resource, the view is cleared instead.
			this.setImageBitmap(null);
		}

		if (listener != null) {
			// The listener hears of the failure even when setting the placeholder itself failed.
			listener.onImageLoadResult(false, null);
		}
	}

	public ImageEffect getImageFilter() {
		return imageFilter;
	}

	public String getImageFilterParam() {
		return imageFilterParam;
	}

	public void setImageFilter(ImageEffect imageFilter) {
		this.imageFilter = imageFilter;
		// Clears any parameter left by an earlier two-argument call.
		this.imageFilterParam = null;
	}

	public void setImageFilter(ImageEffect imageFilter, String imageFilterParam) {
		this.imageFilter = imageFilter;
		this.imageFilterParam = imageFilterParam;
	}

	/**
	 * Filters apply only to a BitmapDrawable with a non-null bitmap and an effect other than None;
	 * other drawables are shown unchanged.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {

		// drop the previously transformed bitmap
		if (transformedBitmap != null) {
			transformedBitmap = null;
		}

		BitmapTransformation tr = null;

		if (imageFilter != null && imageFilter != ImageEffect.None && drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bmd = (BitmapDrawable) drawable;

				Bitmap bm = bmd.getBitmap();

				if (bm != null) {
					if (imageFilter == ImageEffect.Blur) {
						Bitmap bm2 = ImageUtils.fastblur(bm, 0.25f, 20);

						// When blurring returns null, the unfiltered drawable is shown; both blur
						// outcomes return before the GIF start below.
						if (bm2 != null) {
							super.setImageDrawable(new BitmapDrawable(getResources(), bm2));
							return;
						}else{
							super.setImageDrawable(bmd);
							return;
						}
					} else {
						// This application context is used only to reach Glide's shared bitmap
						// pool for the transform.
						Context ctx = AppBase.getInstance().getContext();
						tr = createBitmapTransformation(imageFilter, imageFilterParam);

						// Effects without a case in createBitmapTransformation yield null, so the
						// drawable is shown unfiltered.
						if (tr != null) {
							try {
								transformedBitmap = tr.transform(this.getContext(), BitmapResource.obtain(bm, Glide.get(ctx).getBitmapPool()), bm.getWidth(), bm.getHeight());
							} catch (OutOfMemoryError e) {
								try {
									System.gc();
									transformedBitmap = tr.transform(this.getContext(), BitmapResource.obtain(bm, Glide.get(ctx).getBitmapPool()), bm.getWidth(), bm.getHeight());
								} catch (Throwable e1) {}
							} catch (Throwable e) {
								e.printStackTrace();
							}

							// If reading the transformed bitmap fails, the method returns and the
							// previously displayed drawable stays.
							if (transformedBitmap != null) {
								try {
									drawable = new BitmapDrawable(getResources(), (Bitmap) transformedBitmap.get());
								} catch (Throwable e) {
									e.printStackTrace();
									return;
								}
							}
						}
					}
				}
			}
		}

		try {
			super.setImageDrawable(drawable);

			// A GifDrawable set here is started so animated images play once shown.
			if (null != drawable && drawable instanceof GifDrawable) {
				try {
					((GifDrawable) drawable).start();
				} catch (Throwable e) {}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps an effect to a Glide transformation; effects without a case, Blur among them, return
	 * null. Color parses param as a decimal integer, e.g. "255" gives color value 255.
	 */
	public static BitmapTransformation createBitmapTransformation(ImageEffect effect, String param) {
		BitmapTransformation tr = null;

		switch (effect) {
			case Toon:
				tr = new ToonFilterTransformation();
				break;

			case Grayscale:
				tr = new GrayscaleTransformation();
				break;

			case Invert:
				tr = new InvertFilterTransformation();
				break;

			case Sketch:
				tr = new SketchFilterTransformation();
				break;

			case Pixelation:
				tr = new PixelationFilterTransformation();
				break;

			case Sepia:
				tr = new SepiaFilterTransformation();
				break;

			case Vignette:
				tr = new VignetteFilterTransformation();
				break;

			case Color:
				tr = new ColorFilterTransformation(Integer.valueOf(param));
				break;
		}

		return tr;
	}

	public final void loadUri(Uri uri) {
		// Disk caching is checked unless disableCache is set.
		RequestOptions options = this.buildRequestOptions(this.disableCache == false);

		// Target priority: keepLastImage wins over a listener, and a plain drawable target is used
		// only when neither applies.
		if (keepLastImage) {
			Glide.with(this).load(uri).apply(options).into(new KeepLastImageDrawableTarget(this));
		} else if (listener != null) {
			Glide.with(this).load(uri).apply(options).into(new ImageViewDrawableLoader(this));
		} else {
			Glide.with(this).load(uri).apply(options).into(new ImageViewDrawableTarget(this));
		}
	}

	public void setImageUrl(String imageUrl) {
		// The URL is resolved through AppBase before the same-URL check, so the comparison uses
		// the resolved form.
		imageUrl = AppBase.getInstance().getResUrl(imageUrl);

		// skip if image url is same with previous request
		if (this.forceReload == false && this.getDrawable() != null && imageUrl != null && imageUrl.equals(this.imageUrl)) {
			if (this.listener != null) {
				listener.onImageLoadResult(true, this.getDrawable());
			}

			return;
		}

		// forceReload is one-shot: clearing it here means only this call bypassed the same-URL
		// check.
		this.forceReload = false;
		this.imageUrl = imageUrl;

		if (imageUrl == null) {
			this.showPlaceholder();
			return;
		}

		Context context = this.getContext();
		Uri targetUri = null;

		this.localSource = imageUrl.startsWith("http") == false;

		String filename = null;

		if (this.localSource) {
			if (imageUrl.startsWith("res://")) {
				String resId = imageUrl.substring(6);
				Integer res_id = Integer.valueOf(resId);

				RequestOptions options = this.buildRequestOptions(false);

				Glide.with(this).load(res_id).apply(options).listener(new ImageViewLoadListener(this)).into(this);
			} else {
				if (imageUrl.startsWith("content:")) {
					targetUri = Uri.parse(imageUrl);
					filename = ImageUtils.getRealPathFromURI(getContext(), targetUri);
				} else {
					filename = imageUrl.replace("file://", "").replace("file:", "");

					try {
						filename = URLDecoder.decode(filename, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					targetUri = Uri.fromFile(new File(filename));
				}

				// A content URI with no resolvable path, or a missing or empty file, gives size 0
				// and shows the placeholder.
				long size = filename != null ? FileUtil.getFileSize(filename) : 0;

				if (size == 0) {
					this.showPlaceholder();
					return;
				}

				// GIF files skip the size check and the cache and reach Glide through loadUri.
				if (filename.toLowerCase().endsWith(".gif") == false) {
					Point ptSize = ImageUtils.getImageSize(context, imageUrl);

					if (ptSize != null) {
						if (AppLogger.canLog) {
							AppLogger.writeLog(AppLogger.TAG_CACHE, "Local Image Size : fn - " + filename + ", w - " + ptSize.x + ", h - " + ptSize.y + "");
						}
					} else {
						if (AppLogger.canLog) {
							AppLogger.writeLog(AppLogger.TAG_CACHE, "Local Image Size : fn - " + filename + ", no size info");
						}
					}

					// check cache
					int imageMax = Math.max(this.maxImageWidth, this.maxImageHeight);

					// The threshold is the larger limit applied to both sides, e.g. limits
					// 720x1280 give 1280, so 1000x1500 is cached while 1000x1200 is not.
					if (ptSize != null && (ptSize.x > imageMax || ptSize.y > imageMax)) {
						String output = LauncherHelper.getImageCacheFilename(context, filename, this.maxImageWidth, this.maxImageHeight);

						// On a cache miss BitmapSaveCommand writes the downscaled file; on a hit
						// LoadFileBitmapCommand decodes it. Either way the result handler finishes
						// the load later.
						if (false == FileUtil.fileExists(output)) {
							if (AppLogger.canLog) {
								AppLogger.writeLog(AppLogger.TAG_CACHE, "create cache file : " + filename);
							}

							if (output == null) return;

							task = new BitmapSaveCommand(this, targetUri, output);
							task.setOnCommandResult(new ImageViewLoadResultHandler(this));
							task.execute();
							return;
						} else {
							if (AppLogger.canLog) {
								AppLogger.writeLog(AppLogger.TAG_CACHE, "load cache file : " + filename);
							}

							task = new LoadFileBitmapCommand(this, output);
							task.setOnCommandResult(new ImageViewLoadResultApplier(this));
							task.execute();
							return;
						}
					}

					// Only when the size could be read does preferLocalLoad decode the URI on a
					// worker; otherwise loading falls through to Glide.
					if (ptSize != null && preferLocalLoad) {
						task = new LoadUriBitmapCommand(this, targetUri);
						task.setOnCommandResult(new ImageViewBitmapApplier(this));
						task.execute();
						return;
					}
				}
			}
		} else {
			// The cache name for a remote URL depends on the URL and both size limits.
			String output = LauncherHelper.getImageCacheFilename(getContext(), imageUrl, this.maxImageWidth, this.maxImageHeight);

			if (imageUrl.toLowerCase().endsWith(".gif") == false && FileUtil.fileExists(output)) {
				// load the cached bitmap in a worker thread
				task = new LoadFileBitmapCommand(this, output);
				task.setOnCommandResult(new ImageViewLoadResultApplier(this));
				task.execute();
				return;
			} else {
				// load from remote with glide
				targetUri = Uri.parse(imageUrl);
			}
		}

		// Exceptions from loadUri are swallowed without showing the placeholder or calling the
		// listener.
		if (targetUri != null) {
			try {
				this.loadUri(targetUri);
			} catch (Throwable e) {

			}
		} else {
			this.showPlaceholder();
		}
	}

	public boolean isResizeToFit() {
		return resizeToFit;
	}

	public void setResizeToFit(boolean resizeToFit) {
		this.resizeToFit = resizeToFit;
	}

	public boolean isCropCacheImage() {
		return cropCacheImage;
	}

	public void setCropCacheImage(boolean cropCacheImage) {
		this.cropCacheImage = cropCacheImage;
	}

	public boolean isForceReload() {
		return forceReload;
	}

	public void setForceReload(boolean forceReload) {
		this.forceReload = forceReload;
	}

	/**
	 * Read only when buildRequestOptions runs, so it must be set before the load starts.
	 */
	public void setGlideOverride(int width, int height) {
		this.glideOverrideWidth = width;
		this.glideOverrideHeight = height;
	}
}
