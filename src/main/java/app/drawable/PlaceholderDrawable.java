/*
 * Adds nothing to DrawableWrapper; an instanceof check on this type is what tells a placeholder
 * from a loaded picture.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import drawable.wrapper.DrawableWrapper;

/**
 * A placeholder an ImageViewEx shows where its picture could not be loaded, so that views can tell
 * it from a loaded picture.
 */
public class PlaceholderDrawable extends DrawableWrapper {
	public PlaceholderDrawable(Drawable drawable) {
		super(drawable);
	}
}
