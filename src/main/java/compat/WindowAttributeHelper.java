/*
 * Only writes the given LayoutParams; they reach the window once the caller applies them, for
 * example with Window.setAttributes.
 */
package compat;

import android.view.WindowManager;

/**
 * Window attributes that exist only on newer Android versions; callers check the version.
 */
public final class WindowAttributeHelper {
	/** Lets the window draw into the display cutout on the short edges (API 28). */
	public static void applyCutoutMode(WindowManager.LayoutParams attributes) {
		attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
	}
}
