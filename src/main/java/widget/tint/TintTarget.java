/*
 * Contract for objects that take a tint as one color, a color state list or a blend mode; the list
 * and the mode may be null.
 */
package widget.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public interface TintTarget {
    void setTint(@ColorInt int tintColor);

    void setTintList(@Nullable ColorStateList tint);

    void setTintMode(@Nullable PorterDuff.Mode tintMode);
}
