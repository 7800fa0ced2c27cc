/*
 * Keeps a folder popup's shortcuts in step with edits made on one of its palette pages. For each
 * shortcut on the changed page, it finds the equal object in the folder's list and copies source
 * id and action over when they differ. After the scan it notifies the folder's parent palette once
 * if anything changed.
 */
package com.peltazo.widelauncher.popups;

import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.Objects;

import app.launcher.palette.PaletteView;
import app.launcher.palette.PaletteViewChangedListener;
import app.ui.AppLogger;

public final class FolderPaletteChangeListener implements PaletteViewChangedListener {
    public final PalettePagerAdapter pagerAdapter;

    public FolderPaletteChangeListener(PalettePagerAdapter palettePagerAdapter) {
        this.pagerAdapter = palettePagerAdapter;
    }

    @Override // app.launcher.palette.PaletteViewChangedListener
    public final void onPaletteViewChangedListener(PaletteView paletteChangeEvent) {
        if (AppLogger.canLog) {
            AppLogger.writeLog("Folder Palette Changed");
        }
        boolean changed = false;
        ArrayList<PaletteObject> paletteObjects = paletteChangeEvent.getPalette().getPaletteObjects();
        int size = paletteObjects.size();
        for (int index = 0; index < size; index++) {
            PaletteObject paletteObject = paletteObjects.get(index);
            // Objects on the page that are not shortcuts are skipped.
            if (!(paletteObject instanceof ShortCut)) {
                continue;
            }
            ShortCut shortCut = (ShortCut) paletteObject;
            int indexOf = this.pagerAdapter.popup.folder.getObjects().indexOf(shortCut);
            // A shortcut with no equal object in the folder list is skipped.
            if (indexOf == -1) {
                continue;
            }
            // The folder's own instance is updated, because the folder object is what gets
            // reported to the parent palette.
            ShortCut shortCut2 = (ShortCut) this.pagerAdapter.popup.folder.getObjects().get(indexOf);
            // A differing source id or action triggers the copy. Both are copied together.
            if (!shortCut.getSrcId().equals(shortCut2.getSrcId())
                    || !Objects.equals(shortCut.getAction(), shortCut2.getAction())) {
                shortCut2.setSrcId(shortCut.getSrcId());
                shortCut2.setAction(shortCut.getAction());
                if (AppLogger.canLog) {
                    AppLogger.writeLog("Folder ShortCut Changed");
                }
                changed = true;
            }
        }
        // At most one notification is sent per event, however many shortcuts changed, and none is
        // sent when nothing differed.
        if (changed) {
            this.pagerAdapter.popup.folder.getParentPalette().fireOnPaletteObjectUpdated(this.pagerAdapter.popup.folder);
        }
    }
}
