/*
 * Lets code read or swap a wrapper's inner drawable; both methods allow null.
 */
package widget.tint;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Something that holds an inner drawable that can be read and replaced.
 */
public interface DrawableHolder {
    @Nullable
    Drawable getDrawable();

    void setDrawable(@Nullable Drawable drawable);
}
