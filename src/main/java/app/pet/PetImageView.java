/*
 * Draws one bitmap over the whole view, either stretched from its full source rect, mirrored
 * horizontally, or tiled through a repeating BitmapShader. setImageBitmap stores the bitmap and
 * its flags and prepares the paint's shader, and onDraw reads that state on each frame. When the
 * stored bitmap has been recycled, onDraw asks a BitmapProvider, held through a weak reference,
 * for a replacement and copies the old shader's local matrix onto the new shader. setListener must
 * have been called before a recycled bitmap is drawn, because onDraw reads listenerRef without a
 * null check.
 */
package app.pet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.ui.AppLogger;

import java.lang.ref.WeakReference;

public class PetImageView extends View {

    public Bitmap bitmap;

    public boolean ownsBitmap;

    public boolean flipped;

    /**
     * Weak, so this view does not keep the provider alive; once the provider is collected, get()
     * returns null and no replacement is fetched.
     */
    public WeakReference listenerRef;

    public final Rect srcRect;

    public final Rect dstRect;

    public boolean patternMode;

    /**
     * Scale applied to the tile shader when a bitmap is set in pattern mode; changing it affects
     * only later setImageBitmap calls.
     */
    public float patternScale;

    public final Paint paint;

    public final Matrix matrix;

    public PetImageView(Context context) {
        super(context);
        Rect rect = new Rect();
        this.srcRect = rect;
        this.dstRect = new Rect();
        this.patternScale = 1.0f;
        Paint paint = new Paint();
        this.paint = paint;
        this.matrix = new Matrix();
        paint.setAntiAlias(false);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    public void setPatternScale(float scale) {
        this.patternScale = scale;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Bitmap freshBitmap;
        Bitmap current = this.bitmap;
        if (current == null || current.isRecycled()) {
            // A recycled bitmap is replaced by a fresh one from the listener
            if (this.bitmap != null) {
                BitmapProvider provider = (BitmapProvider) this.listenerRef.get();
                if (provider != null && (freshBitmap = provider.onNeedObjImageBitmap()) != null) {
                    this.bitmap = freshBitmap;
                    if (this.patternMode) {
                        Shader oldShader = this.paint.getShader();
                        BitmapShader freshShader = new BitmapShader(freshBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        // getLocalMatrix copies the old matrix into this.matrix and returns false
                        // when that matrix is identity, so the pattern scale is carried over only
                        // when one was set.
                        if (oldShader != null && oldShader.getLocalMatrix(this.matrix)) {
                            freshShader.setLocalMatrix(this.matrix);
                        }
                        this.paint.setShader(freshShader);
                    }
                }
            }
            Bitmap reloaded = this.bitmap;
            // Reached when the bitmap was null from the start, the provider is gone, or the
            // provider returned null; nothing is drawn, and a log line is written only when
            // logging is on.
            if (reloaded == null || reloaded.isRecycled()) {
                if (AppLogger.canLog) {
                    AppLogger.writeLog(AppLogger.TAG_CACHE, "ObjImageView No Bitmap!!");
                    return;
                }
                return;
            }
        }
        int width = getWidth();
        int height = getHeight();
        Rect rect = this.dstRect;
        // dstRect covers the whole view, so the bitmap is stretched to the view size whatever its
        // aspect ratio.
        rect.set(0, 0, width, height);
        if (this.patternMode) {
            // The shader tiles from the canvas origin, so filling the full rect repeats the bitmap
            // across the view.
            canvas.drawRect(0.0f, 0.0f, width, height, this.paint);
            return;
        }
        Rect rect2 = this.srcRect;
        if (this.flipped) {
            // Mirror horizontally
            Matrix matrix = this.matrix;
            // Example: a 200x100 view and a 100x50 bitmap give scale (-2, 2), which maps x 0..100
            // to 0..-200; the translate by 200 brings that to 200..0.
            matrix.setScale((-(float) width) / rect2.width(), (float) height / rect2.height());
            matrix.postTranslate(width, 0.0f);
            canvas.drawBitmap(this.bitmap, matrix, this.paint);
            return;
        }
        // srcRect is the full bitmap as recorded by setImageBitmap.
        canvas.drawBitmap(this.bitmap, rect2, rect, this.paint);
    }

    public void setImageBitmap(Bitmap bitmap, boolean flipped, boolean patternMode, boolean ownsImage) {
        // Same bitmap and same flip means there is nothing to do; patternMode and ownsImage are
        // not compared, so a call that changes only those is skipped.
        if (this.bitmap == bitmap && this.flipped == flipped) {
            return;
        }
        // When the view owned the old bitmap, it drops its reference before taking the new
        // ownership flag.
        if (this.ownsBitmap) {
            if (this.bitmap != null) {
                this.bitmap = null;
            }
            this.ownsBitmap = false;
        }
        this.ownsBitmap = ownsImage;
        this.bitmap = bitmap;
        this.flipped = flipped;
        this.patternMode = patternMode;
        if (bitmap != null) {
            // A null bitmap leaves srcRect at the previous bitmap's size.
            this.srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Paint paint = this.paint;
        if (patternMode) {
            // Pattern mode needs a non-null bitmap, because the shader is built from it.
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            float f = this.patternScale;
            Matrix matrix = this.matrix;
            matrix.setScale(f, f);
            bitmapShader.setLocalMatrix(matrix);
            paint.setShader(bitmapShader);
            // -1 is 0xFFFFFFFF, an opaque color, so the tiles are drawn at full alpha.
            paint.setColor(-1);
        } else {
            paint.setShader(null);
        }
        // Schedules onDraw so the new bitmap and flags take effect.
        invalidate();
    }

    public void setListener(BitmapProvider listener) {
        this.listenerRef = new WeakReference(listener);
    }

    /**
     * Same paint setup as the Context-only constructor, used when the view is inflated with
     * attributes.
     */
    public PetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Rect rect = new Rect();
        this.srcRect = rect;
        this.dstRect = new Rect();
        this.patternScale = 1.0f;
        Paint paint = new Paint();
        this.paint = paint;
        this.matrix = new Matrix();
        paint.setAntiAlias(false);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }
}
