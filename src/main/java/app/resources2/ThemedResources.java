package app.resources2;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

/**
 * Static helpers only: drawables come from appcompat's shared ResourceManagerInternal, and color
 * lists come from ContextCompat.
 */
public abstract class ThemedResources {
    public static Drawable getDrawable(Context context, int drawableResId) {
        return ResourceManagerInternal.get().getDrawable(context, drawableResId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }
}
