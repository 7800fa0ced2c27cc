package app.resources2;

import resources.ColorResources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import widget.DrawableManager;

/**
 * Static helpers only: drawables come from the shared DrawableManager, and color lists come from
 * ColorResources.
 */
public abstract class ThemedResources {
    public static Drawable getDrawable(Context context, int drawableResId) {
        return DrawableManager.get().getDrawable(context, drawableResId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ColorResources.getColorStateList(context, resId);
    }
}
