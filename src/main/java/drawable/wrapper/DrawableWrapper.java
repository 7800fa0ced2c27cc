/*
 * Drawable that forwards drawing, sizing, state, tint and other properties to one wrapped
 * drawable. It registers itself as that drawable's callback, so the child's invalidate and
 * schedule requests are re-issued from the wrapper to the wrapper's own host. Tint, hotspot and
 * auto-mirror calls go through DrawableCompat rather than straight to the child.
 */
package drawable.wrapper;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * Most methods dereference this without a null check, so it must be set before drawing,
     * measuring or state calls.
     */
    public Drawable drawable;

    public DrawableWrapper(Drawable drawable2) {
        // Going through setDrawable makes the callback link to the child.
        setDrawable(drawable2);
    }

    public void draw(Canvas canvas) {
        this.drawable.draw(canvas);
    }

    public int getChangingConfigurations() {
        return this.drawable.getChangingConfigurations();
    }

    public Drawable getCurrent() {
        return this.drawable.getCurrent();
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    public int getIntrinsicHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    public int getIntrinsicWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    public int getMinimumHeight() {
        return this.drawable.getMinimumHeight();
    }

    public int getMinimumWidth() {
        return this.drawable.getMinimumWidth();
    }

    public int getOpacity() {
        return this.drawable.getOpacity();
    }

    public boolean getPadding(Rect rect) {
        return this.drawable.getPadding(rect);
    }

    public int[] getState() {
        return this.drawable.getState();
    }

    public Region getTransparentRegion() {
        return this.drawable.getTransparentRegion();
    }

    /**
     * Ignores which drawable asked; any child invalidation redraws the whole wrapper through its
     * own callback.
     */
    public void invalidateDrawable(Drawable drawable2) {
        invalidateSelf();
    }

    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(this.drawable);
    }

    public boolean isStateful() {
        return this.drawable.isStateful();
    }

    public void jumpToCurrentState() {
        this.drawable.jumpToCurrentState();
    }

    /**
     * Keeps the child's bounds equal to the wrapper's whenever the wrapper is resized.
     */
    public final void onBoundsChange(Rect rect) {
        this.drawable.setBounds(rect);
    }

    /**
     * The child's return value tells the framework whether the level change altered the
     * appearance.
     */
    public final boolean onLevelChange(int i) {
        return this.drawable.setLevel(i);
    }

    /**
     * The child's runnable is scheduled under the wrapper, so the host sees the wrapper as the
     * requesting drawable.
     */
    public void scheduleDrawable(Drawable drawable2, Runnable runnable, long j) {
        scheduleSelf(runnable, j);
    }

    public void setAlpha(int i) {
        this.drawable.setAlpha(i);
    }

    public void setAutoMirrored(boolean z) {
        DrawableCompat.setAutoMirrored(this.drawable, z);
    }

    public void setChangingConfigurations(int i) {
        this.drawable.setChangingConfigurations(i);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.drawable.setColorFilter(colorFilter);
    }

    public void setDither(boolean z) {
        this.drawable.setDither(z);
    }

    /**
     * Detaches the old child's callback first so it stops invalidating this wrapper; null is
     * accepted here.
     */
    public void setDrawable(Drawable drawable2) {
        Drawable drawable3 = this.drawable;
        if (drawable3 != null) {
            drawable3.setCallback(null);
        }
        this.drawable = drawable2;
        if (drawable2 != null) {
            drawable2.setCallback(this);
        }
    }

    public void setFilterBitmap(boolean z) {
        this.drawable.setFilterBitmap(z);
    }

    public void setHotspot(float f, float f2) {
        DrawableCompat.setHotspot(this.drawable, f, f2);
    }

    public void setHotspotBounds(int i, int i2, int i3, int i4) {
        DrawableCompat.setHotspotBounds(this.drawable, i, i2, i3, i4);
    }

    public boolean setState(int[] iArr) {
        // State is kept in the child; getState reads it back from there.
        return this.drawable.setState(iArr);
    }

    public void setTint(int i) {
        DrawableCompat.setTint(this.drawable, i);
    }

    public void setTintList(ColorStateList colorStateList) {
        DrawableCompat.setTintList(this.drawable, colorStateList);
    }

    public void setTintMode(PorterDuff.Mode mode) {
        DrawableCompat.setTintMode(this.drawable, mode);
    }

    public boolean setVisible(boolean z, boolean z2) {
        // Returns true when the wrapper's or the child's visibility changed; the child is asked
        // only when the wrapper's own call returns false.
        return super.setVisible(z, z2) || this.drawable.setVisible(z, z2);
    }

    public void unscheduleDrawable(Drawable drawable2, Runnable runnable) {
        unscheduleSelf(runnable);
    }
}
