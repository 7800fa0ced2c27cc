/*
 * Callbacks from a PaletteGalleryView when its visibility changes or a palette at an index is
 * selected.
 */
package app.launcher.editor;

import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;

public interface PaletteGalleryListener {
    void onGalleryVisibileChange(PaletteGalleryView paletteGalleryView, boolean visible);

    void onPaletteSelected(PaletteGalleryView paletteGalleryView, int index);
}
