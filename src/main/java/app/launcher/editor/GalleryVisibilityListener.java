/*
 * Reacts only to the palette gallery being shown or hidden. It blocks touches on the
 * SwipeUpDownLayout stored in AppStateStore under "swipeUpLayout" while the gallery is visible,
 * and broadcasts the visibility as EVTID_HIDE_HOME_PALETTE. Palette selection is ignored.
 */
package app.launcher.editor;

import app.state.AppStateStore;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;
import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;
import app.launcher.LauncherHelper;

public final class GalleryVisibilityListener implements PaletteGalleryListener {
    @Override
    public void onPaletteSelected(PaletteGalleryView paletteGalleryView, int i) {
    }

    @Override
    public void onGalleryVisibileChange(PaletteGalleryView paletteGalleryView, boolean visible) {
        SwipeUpDownLayout upDownLayout = (SwipeUpDownLayout) AppStateStore.getInstance().getValue("swipeUpLayout");
        upDownLayout.setBlockTouch(visible);
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDE_HOME_PALETTE, visible);
    }
}
