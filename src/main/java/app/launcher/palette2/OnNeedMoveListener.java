/*
 * Callback through which ShortCutDragPalette hands over a dropped object together with the object
 * lying under it.
 */
package app.launcher.palette2;

import com.peltazo.widelauncher.launcher.object.PaletteObject;

public interface OnNeedMoveListener {
	public void onNeedMovePaletteObject(PaletteObject from, PaletteObject to);
}
