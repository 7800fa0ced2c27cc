/*
 * Builds blurred backdrops from the wallpaper and the current window. Each path works at one
 * sixteenth of the swipe-up layout's size. drawWallpaper fills a fresh bitmap with the wallpaper
 * in tile-based mode. captureAndBlur then puts the PixelCopy window capture, or the layout drawn
 * through a scale matrix, onto that bitmap and blurs it. Event 1148 toggles the background blur
 * view, 1193 fills the popup blur view, 1177 and 1227 fill an ImageView passed as data, and 1153
 * composites a tinted blur into a passed bitmap through a rounded shape.
 */
package app.event2;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.peltazo.widelauncher.ViewIds;
import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.state.AppStateStore;
import app.ui.AppLogger;
import app.ui.DisplayUtils;
import app.ui.ImageUtils;

public class WallpaperBlurHandler extends ManagedHandler {
    public final ImageView blurBackground;
    public final ImageView blurPopup;
    
    /**
     * swipeUpLayout must already be stored in AppStateStore when this handler is constructed; the
     * two image views are looked up only once.
     */
    public WallpaperBlurHandler() {
        View swipeUpLayout = (View)AppStateStore.getInstance().getValue("swipeUpLayout");
        blurBackground = (ImageView)swipeUpLayout.findViewById(ViewIds.iv_bg_blur);
        blurPopup = (ImageView) swipeUpLayout.findViewById(ViewIds.iv_launcher_popup_blur);
    }
    
    @Override
    public int[] getEventIds() {
        return new int[] {
                1153,
                1148,
                1193,
                1177,
                1227,
        };
    }
    
    /**
     * Only tile-based mode paints the wallpaper; otherwise the bitmap is left as it is. Any
     * failure fills the bitmap with opaque grey instead.
     */
    public final void drawWallpaper(Bitmap bitmap) {
        if (!AppPrefs.getInstance().isTileBase())
            return;

        try {
            int dw = bitmap.getWidth();
            int dh = bitmap.getHeight();

            WallpaperManager wpm = WallpaperManager.getInstance(getAppContext());
            if (wpm == null) 
                throw new Exception();
            
            Drawable wallpaper = wpm.getFastDrawable();
            if (wallpaper == null) 
                throw new Exception();
            
            Canvas canvas = new Canvas(bitmap);
            int dx = 0, dy = 0;
            
            int fw = wallpaper.getIntrinsicWidth();
            int fh = wallpaper.getIntrinsicHeight();
            // scale the wallpaper to cover the bitmap, centered
            if ((float)dw / dh > (float)fw / fh) {
                int scaledHeight = fh * dw / fw;
                dy = (dh - scaledHeight) / 2;
                dh = scaledHeight + dy;
            } else {
                int scaledWidth = fw * dh / fh;
                dx = (dw - scaledWidth) / 2;
                dw = scaledWidth + dx;
            }
            
            wallpaper.setBounds(dx, dy, dw, dh);
        
            wallpaper.draw(canvas);
            
            return;
        } catch (Throwable t) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(255, 80, 80, 80);
        }
    }
    
    /**
     * Holds one PixelCopy request, shared with CaptureCallback under this object's lock. In
     * tile-based mode, target is a separate bitmap so the callback can draw it over the wallpaper
     * in source. Otherwise the copy goes straight into source.
     */
    public class ViewCapture {
        public final Bitmap source;
        public final Bitmap target;
        public final boolean tileBase;
        public boolean finished;
        public Bitmap result;
        
        public ViewCapture(Bitmap bitmap) {
            tileBase = AppPrefs.getInstance().isTileBase();
            source = bitmap;
            if (tileBase) {
                target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
            } else {
                target = source;
            }
        }
        
        /**
         * Waits up to 300 ms for CaptureCallback's notify. Setting finished under the same lock
         * makes a late callback discard its copy. Returns null on a timeout, a failed copy or any
         * exception.
         */
        public Bitmap capture() {
            AppLogger.writeLog("GXXX", "start capture");
            try {
                Activity activity = LauncherModel.getInstance().getMainActivity();
                Window window = activity.getWindow();
                HandlerThread workerThread = new HandlerThread("Capture");
                workerThread.start();
                Handler handler = new Handler(workerThread.getLooper());
                PixelCopy.request(window, target, new CaptureCallback(this), handler);
                synchronized (this) {
                	try {
                		wait(300);
                		finished = true;
                	} catch (Throwable t) {
                		finished = true;
                		throw t;
                	}
                }
            } catch (Throwable t) {
            	return null;
            }
            return result;
        }
    }
        
    /**
     * PixelCopy of a Window needs API 26. Below that level, or when capture returns null, the view
     * is drawn scaled onto the same bitmap, over its wallpaper.
     */
    public final Bitmap captureAndBlur(View fromView, float ratioX, float ratioY, Bitmap bitmap, int blurSz) {
        Bitmap result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewCapture capture = new ViewCapture(bitmap);
            result = capture.capture();
        }
        if (result == null) {
            Matrix mat = new Matrix();
            mat.setScale(ratioX, ratioY);
            Canvas canvas = new Canvas(bitmap);
            canvas.setMatrix(mat);
            fromView.draw(canvas);
            result = bitmap;
        }
        return ImageUtils.fastblur(result, 1.0f, blurSz);
    }
    
    /**
     * Returns false and leaves the view untouched while the swipe layout has no size; returns true
     * after setting the blurred image.
     */
    public final boolean blurInto(ImageView iv, int blurSz) {
        View swipeUpLayout = (View)AppStateStore.getInstance().getValue("swipeUpLayout");
        int vw = swipeUpLayout.getWidth();
        int vh = swipeUpLayout.getHeight();
        if (vw == 0 || vh == 0)  { return false; }
        // At 1/16 size, a 1080x2340 layout gives a 67x146 bitmap and ratios of about 0.062 for the
        // fallback draw.
        int smallw = vw / 16;
        int smallh = vh / 16;
        
        Bitmap bgBitmap = Bitmap.createBitmap(smallw, smallh, Bitmap.Config.ARGB_8888);
        if (bgBitmap == null)
            return false;
        
        drawWallpaper(bgBitmap);
                
        float ratioX = (float)smallw / vw;
        float ratioY = (float)smallh / vh;
        Bitmap resultBitmap = captureAndBlur(swipeUpLayout, ratioX, ratioY, bgBitmap, blurSz);

        iv.setImageBitmap(resultBitmap);
        return true;
    }

    @Override
    public void handleEvent(int evtId, Object data) {
        if (evtId == 1148) {
            Boolean showBlur = (Boolean)data;
            ImageView bgBlur = blurBackground;
            // false clears and hides the view; true shows it only if blurInto set an image.
            if (!showBlur) {
                bgBlur.setImageBitmap(null);
                bgBlur.setVisibility(View.GONE);
            } else if (blurInto(bgBlur, DisplayUtils.PixelFromDP(2))) {
                bgBlur.setVisibility(View.VISIBLE);
            }
            
        } else if (evtId == 1153) {
            Bitmap initialBitmap = (Bitmap)data;

            View swipeUpLayout = (View)AppStateStore.getInstance().getValue("swipeUpLayout");
            int vw = swipeUpLayout.getWidth();
            int vh = swipeUpLayout.getHeight();
            // Unlike the other paths, an unmeasured layout falls back to the display size plus any
            // soft navigation bar.
            if (vw == 0 || vh == 0) {
                vw = DisplayUtils.getDisplayWidth(true);
                vh = DisplayUtils.getDisplayHeight(true);
                if (LauncherHelper.hasSoftNavigationBar()) {
                    vh += LauncherHelper.getSoftNavigationBarHeight();
                }
            }
            int smallw = vw / 16;
            int smallh = vh / 16;
            
            Bitmap bgBitmap = Bitmap.createBitmap(smallw, smallh, Bitmap.Config.ARGB_8888);
            if (bgBitmap == null)
                return;
            
            drawWallpaper(bgBitmap);
                
            float ratioX = (float)smallw / vw;
            float ratioY = (float)smallh / vh;
            Bitmap resultBitmap = captureAndBlur(swipeUpLayout, ratioX, ratioY, bgBitmap, DisplayUtils.PixelFromDP(2));

            // The tint goes onto the blur before compositing: dark and translucent in dark mode,
            // mostly white otherwise.
            Canvas canvas = new Canvas(resultBitmap);
            if (LauncherHelper.isDarkModeEnabled(getAppContext())) {
                canvas.drawARGB(180, 18, 18, 18);
            } else {
                canvas.drawARGB(210, 255, 255, 255);
            }
            canvas.setBitmap(null);
            
            
            //draw super composite
            int dw = initialBitmap.getWidth();
            int dh = initialBitmap.getHeight();
            canvas = new Canvas(initialBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            float scale = AppPrefs.getInstance().getIconScale();

            
            // Only foldables and tablets follow the icon scale, reduced by a factor of 0.8 above
            // 1.4 and 0.95 otherwise; phones use 1.0. For example, a foldable at 1.5 gives 1.2, so
            // side = 5dp*1.2 and radius = 25dp*1.2.
            if (LauncherHelper.isFoldableDisplay()) {
                if (scale > 1.4f) {
                    scale *= 0.8f;
                } else {
                    scale *= 0.95f;
                }
            } else if (LauncherHelper.isTabletDisplay()) {
                scale *= 0.95f;
            } else {
                scale = 1.0f;
            }
            float side = DisplayUtils.PixelFromDP(5) * scale;
            float radius = DisplayUtils.PixelFromDP(25) * scale;
            // A rectangle, a top oval and two side ovals fill a rounded shape down to the bottom
            // edge, in the paint's default opaque black.
            canvas.drawRect(radius + side, radius, dw - radius - side, dh, paint);
            canvas.drawOval(radius, side, dw - radius, radius + radius + side, paint);     //top
            canvas.drawOval(side, radius, radius + radius + side, dh, paint);               //left circle(side)
            canvas.drawOval(dw - radius - radius - side, radius, dw - side, dh, paint);     //right circle(side)
            
            // SRC_IN weights each blurred pixel by the alpha already in the bitmap, so the blur
            // takes the shape just drawn.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            
            // The layout-sized blur is centred horizontally and aligned to the bottom. For
            // example, dw=1200, vw=1080, dh=2400 and vh=2340 give an offset of (60, 60).
            Rect dstRect = new Rect(0, 0, vw, vh);
            dstRect.offset((dw - vw) / 2, dh - vh);
            canvas.drawBitmap(resultBitmap, new Rect(0, 0, smallw, smallh), dstRect, paint);
            paint.setXfermode(null);
            canvas.setBitmap(null);

            resultBitmap.recycle();
        } else if (evtId == 1177 || evtId == 1227) {
            // These are the same steps as blurInto, applied to an ImageView passed as data.
            ImageView iv = (ImageView)data;

            View swipeUpLayout = (View)AppStateStore.getInstance().getValue("swipeUpLayout");
            int vw = swipeUpLayout.getWidth();
            int vh = swipeUpLayout.getHeight();
            if (vw == 0 || vh == 0)  { return; }
            int smallw = vw / 16;
            int smallh = vh / 16;
            
            Bitmap bgBitmap = Bitmap.createBitmap(smallw, smallh, Bitmap.Config.ARGB_8888);
            if (bgBitmap == null)
                return;
            
            drawWallpaper(bgBitmap);
            
            float ratioX = (float)smallw / vw;
            float ratioY = (float)smallh / vh;
            Bitmap resultBitmap = captureAndBlur(swipeUpLayout, ratioX, ratioY, bgBitmap, DisplayUtils.PixelFromDP(2));

            iv.setImageBitmap(resultBitmap);
        } else if (evtId == 1193) {
            // The popup uses four times the background blur size, and the view is then stretched
            // to the swipe layout's height.
            int blurVal = DisplayUtils.PixelFromDP(2) * 4;
            
            ImageView iv = blurPopup;
            if (!blurInto(iv, blurVal)) {
                return;
            }
            View swipeUpLayout = (View)AppStateStore.getInstance().getValue("swipeUpLayout");
            int height = swipeUpLayout.getHeight();
            ViewGroup.LayoutParams lp = iv.getLayoutParams();
            lp.height = height;
            iv.setLayoutParams(lp);
        }
    }
}
