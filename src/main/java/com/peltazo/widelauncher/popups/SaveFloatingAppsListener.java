/*
 * Runs when the settings popup's palette command completes, and turns the edited floating-app
 * palette into the saved list. It clears the popup's pending command. If a palette is shown, it
 * copies that palette's objects, sorted by x position, into the manager's custom floating apps and
 * writes them to file, then refreshes the floating palette view.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePalette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.launcher.HomePaletteManager;
import app.launcher.palette2.TileLayout;

public final class SaveFloatingAppsListener implements OnCommandCompletedListener {
    public final SettingPopup popup;

    public SaveFloatingAppsListener(SettingPopup settingPopup) {
        this.popup = settingPopup;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public final void onCommandCompleted(Command command) {
        // Cleared first, so the popup no longer holds the command even when nothing else below
        // runs.
        this.popup.paletteCommand = null;
        // With no content view, nothing is saved or refreshed.
        if (this.popup.contentView != null) {
            if (this.popup.flCustomPaletteHost.getChildCount() != 0) {
                TilePalette tilePalette = (TilePalette) ((TileLayout) this.popup.flCustomPaletteHost.getChildAt(0)).getPalette();
                // Sorted on a copy, so the live palette's own order stays unchanged; tiles at x 2,
                // 0 and 1 are saved in the order 0, 1, 2.
                ArrayList<PaletteObject> arrayList = new ArrayList<>(tilePalette.getPaletteObjects());
                Collections.sort(arrayList, new PaletteXComparator());
                ArrayList<ShortCut> customFloatingApps = HomePaletteManager.getInstance().getCustomFloatingApps();
                // The manager's list is emptied and refilled in place, so any holder of that list
                // sees the new contents.
                customFloatingApps.clear();
                Iterator<PaletteObject> it = arrayList.iterator();
                while (it.hasNext()) {
                    // Each entry is stored as a copy made with copy(true), not as the palette's
                    // own object, and every palette object must be a ShortCut.
                    customFloatingApps.add((ShortCut) ((PaletteObject) it.next()).copy(true));
                }
                HomePaletteManager.getInstance().saveToFile(this.popup.getContext());
            }
            this.popup.refreshFloatingPalette();
        }
    }
}
