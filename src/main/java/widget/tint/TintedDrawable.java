/*
 * Abstract Drawable that also serves as a Drawable callback, holder and tint target, exposing a
 * nullable inner drawable through abstract get and set methods.
 */
package widget.tint;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public abstract class TintedDrawable extends Drawable
        implements Drawable.Callback, DrawableHolder, TintTarget {
    @Nullable
    public abstract Drawable getDrawable();

    public abstract void setDrawable(@Nullable Drawable drawable);
}
