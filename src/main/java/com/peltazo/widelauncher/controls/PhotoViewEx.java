/*
 * Extends PhotoView with string-driven image loading: setImageUrl resolves the string through
 * AppBase, then picks between a resized copy in a size-keyed cache file, read or written on a
 * ThreadCommand, a Glide load of the URI, or a Glide load of a resource id. Placeholder, cache and
 * keep-last-image settings decide the Glide RequestOptions and target, and the optional listener
 * hears of reused images and placeholder fallbacks. The pending loadTask is cancelled when the
 * view leaves the window, and setFrame skips the superclass call when the bounds are unchanged.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.LauncherHelper;
import app.launcher.ui.PhotoBitmapSaveCommand;
import app.launcher.ui.ImageLoadListener;
import app.launcher.ui.PhotoCommandResultListener;
import app.launcher.ui.PhotoGlideTarget;
import app.launcher.ui.PhotoLoadCallback;
import app.launcher.ui.PhotoLoadCommand;
import app.launcher.ui.PhotoLoadListener;
import app.launcher.ui.PhotoRequestListener;
import app.launcher.ui.ResourceSizeLogListener;

import app.ui.FileUtil;
import app.ui.ImageUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.bumptech.glide.Glide;

import java.io.File;

import com.github.chrisbanes.photoview.PhotoView;

import com.bumptech.glide.request.RequestOptions;

public class PhotoViewEx extends PhotoView {
    public int minCacheSize = 512 * 1000;
    public ImageLoadListener listener;
    public String imageUrl;
    /**
     * Both cache filename lookups take these limits, so the same source at a different maximum
     * size maps to its own cache file.
     */
    public int maxImageWidth = 720, maxImageHeight = 1280;
    public ThreadCommand loadTask;
    public Rect frameBounds;
    public int placeholder;
    public boolean keepLastImage, disableCache;

    /**
     * Shows the placeholder resource, or clears the image when none is set, then reports a failed
     * load with a null drawable to the listener.
     */
    public final void showPlaceholder() {
        if (placeholder != 0) setImageResource(placeholder);
        else setImageBitmap(null);
        if (listener != null) listener.onImageLoadResult(false, null);
    }

    /**
     * Never returns null: with bCache false both Glide's disk and memory caches are skipped, and a
     * nonzero placeholder becomes the error drawable. Example: bCache true and placeholder 0 gives
     * a plain new RequestOptions().
     */
    public final RequestOptions buildRequestOptions(boolean bCache) {
        RequestOptions opts = null;
        if(!bCache) opts = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true);
        if (placeholder != 0) {
            if (opts == null) opts = RequestOptions.errorOf(placeholder);
            else opts.error(placeholder);
        }
        if (opts == null) opts = new RequestOptions();
        return opts;
    }

    public final void loadUri(Uri uri) {
        boolean bCache = !disableCache;
        RequestOptions opts = buildRequestOptions(bCache);
        // With keepLastImage the result goes to a PhotoGlideTarget wrapping this view rather than
        // into the view itself; otherwise a PhotoRequestListener bound to this view is attached
        // when a listener is set, else a ResourceSizeLogListener.
        if (keepLastImage) {
            Glide.with(this).load(uri).apply(opts).into(new PhotoGlideTarget(this));
        } else {
            if(listener != null) Glide.with(this).load(uri).apply(opts).listener(new PhotoRequestListener(this)).into(this);
            else Glide.with(this).load(uri).apply(opts).listener(new ResourceSizeLogListener()).into(this);
        }
    }

    // Properties

    /**
     * 지정한 url의 이미지를 캐쉬 로드한다.
     *
     * @param url
     */
    public void setImageUrl(String url) {
        // The string is resolved before the repeat check, so the comparison uses the resolved
        // form; a repeat with a drawable already showing only reports success with that drawable
        // and skips reloading.
        url = AppBase.getInstance().getResUrl(url);
        if (this.getDrawable() != null && url != null && url.equals(imageUrl)) {
            if (listener != null) listener.onImageLoadResult(true, this.getDrawable());
            return;
        }
        imageUrl = url;
        if (url == null) {
            showPlaceholder();
            return;
        }

        Uri uri = null; Context context = getContext();
        // Remote images: a non-GIF whose cache file exists is read from disk on a background
        // command, while GIFs and cache misses go to Glide by URI.
        if (url.startsWith("http")) {
            String filename = LauncherHelper.getImageCacheFilename(getContext(), url, maxImageWidth, maxImageHeight);

            if (!url.toLowerCase().endsWith(".gif") && FileUtil.fileExists(filename)) {
                loadTask = new PhotoLoadCommand(this, filename);
                loadTask.setOnCommandResult(new PhotoLoadCallback(this));
                loadTask.execute();
                return;
            } else uri = Uri.parse(url);
        } else if(url.startsWith("res://")){
            Integer resId = Integer.valueOf(url.substring(6));
            RequestOptions opts = buildRequestOptions(false);
            Glide.with(this).load(resId).apply(opts).listener(new PhotoLoadListener(this)).into(this);
        } else {
            String filePath;
            if(url.startsWith("content:")){
                filePath = ImageUtils.getRealPathFromURI(getContext(), Uri.parse(url));
                uri = Uri.parse(url);
            }
            else{
                filePath = url.replace("file://", "");
                filePath = filePath.replace("file:", "");
                uri = Uri.fromFile(new File(filePath));
            }
            long length = 0;
            if (filePath != null) length = FileUtil.getFileSize(filePath);
            // A null path or a reported size of 0 shows the placeholder instead of loading.
            if (length == 0) {
                showPlaceholder();
                return;
            }
            // Local GIFs skip the resize cache and fall through to the Glide load below.
            if (filePath.toLowerCase().endsWith(".gif")) {
            } else {
                String filename = LauncherHelper.getImageCacheFilename(context, filePath, maxImageWidth, maxImageHeight);
                // On a cache miss the source is resized and saved to the cache file on a
                // background command; on a hit the cached file is read instead.
                if (!FileUtil.fileExists(filename)){
                    if(filename == null) return;
                    // resize and save
                    loadTask = new PhotoBitmapSaveCommand(this, uri, filename);
                    loadTask.setOnCommandResult(new PhotoCommandResultListener(this));
                    loadTask.execute();
                    return;
                } else{
                    loadTask = new PhotoLoadCommand(this, filename);
                    loadTask.setOnCommandResult(new PhotoLoadCallback(this));
                    loadTask.execute();
                    return;
                }
            }
        }

        if (uri == null) {
            showPlaceholder();
            return;
        }
        // Any Throwable from starting the Glide load is caught and ignored.
        try {
            loadUri(uri);
        }
        catch(Throwable t){
        }
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    public ImageLoadListener getListener(){
        return listener;
    }

    public void setDisableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public boolean isDisableCache() {
        return disableCache;
    }

    public void setMaxImageWidth(int width) {
        maxImageWidth = width;
    }

    public void setMaxImageHeight(int height) {
        maxImageHeight = height;
    }

    /**
     * 이미지를 캐쉬 로드할때의 최대 width, height를 지정한다.
     *
     * @param size
     */
    public void setMaxImageSize(int size) {
        maxImageWidth = size;
        maxImageHeight = size;
    }

    public int getMaxImageWidth() {
        return maxImageWidth;
    }

    public int getMaxImageHeight() {
        return maxImageHeight;
    }

    public void setKeepLastImage(boolean bKeep) {
        keepLastImage = bKeep;
    }

    public boolean isKeepLastImage() {
        return keepLastImage;
    }
    public int getMinCacheSize() {
        return minCacheSize;
    }
    public void setMinCacheSize(int minCacheSize) {
        this.minCacheSize = minCacheSize;
    }

    public void setPlaceholder(int nResId) {
        this.placeholder = nResId;
    }
    public int getPlaceholder(){
        return placeholder;
    }

    // event handlers

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        super.setScaleType(scaleType);
    }

    @Override
    public final boolean setFrame(int left, int top, int right, int bottom) {
        // Bounds are remembered; an identical frame returns false without calling the superclass,
        // so PhotoView's setFrame runs only on the first call and when the bounds change.
        if (frameBounds == null)
            frameBounds = new Rect(left, top, right, bottom);
        else {
            if (frameBounds.left != left || frameBounds.right != right || frameBounds.top != top || frameBounds.bottom != bottom)
                frameBounds.set(left, top, right, bottom);
            else
                return false;
        }
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending background cache read or resize and forgets it.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    public PhotoViewEx(Context context) {
        super(context);
    }

    public PhotoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
