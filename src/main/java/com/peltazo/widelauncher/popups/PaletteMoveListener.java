/*
 * Reorders a folder's palette objects when a dragged object needs to move next to another one. It
 * then notifies the folder and its parent palette and rebuilds the folder popup's pages from the
 * reordered list.
 */
package com.peltazo.widelauncher.popups;

import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;

import app.launcher.palette2.OnNeedMoveListener;

import java.util.ArrayList;

public final class PaletteMoveListener implements OnNeedMoveListener {
    public final PalettePagerAdapter host;

    public PaletteMoveListener(PalettePagerAdapter host) {
        this.host = host;
    }

    @Override
    public void onNeedMovePaletteObject(PaletteObject objectToMove, PaletteObject targetAnchor) {
        if (objectToMove == targetAnchor) {
            return;
        }
        FolderPopupView folderPopupView = this.host.popup;
        
        ArrayList<PaletteObject> srcList = folderPopupView.folder.getObjects();
        int srcIdx = srcList.indexOf(objectToMove);
        int tgtIdx = srcList.indexOf(targetAnchor);
        // Moving toward the front puts the object in the anchor's slot. For example, moving D onto
        // B in [A,B,C,D] gives [A,D,B,C].
        if (srcIdx > tgtIdx) {
            srcList.remove(objectToMove);
            srcList.add(tgtIdx, objectToMove);
        }
        else {
            srcList.remove(objectToMove);
            // Moving toward the back removes the object first and then finds the anchor's new
            // index, so the object lands just after the anchor. Moving A onto C in [A,B,C,D] gives
            // [B,C,A,D]; moving A onto the last item D appends it, giving [B,C,D,A].
            tgtIdx = srcList.indexOf(targetAnchor);
            if (tgtIdx == (srcList.size() - 1)) {
                srcList.add(objectToMove);
            } else
                srcList.add(tgtIdx+1, objectToMove);
        }

        folderPopupView.folder.fireOnPalletObjectUpdated();
        LauncherPalette parentPalette = folderPopupView.folder.getParentPalette();
        if (parentPalette != null)
            parentPalette.fireOnPaletteObjectUpdated(folderPopupView.folder);
        // The adapter is detached and the pager's views are removed before buildPages, so no page
        // from the old order is reused.
        folderPopupView.binding.viewPager.setAdapter(null);
        folderPopupView.binding.viewPager.removeAllViews();
        folderPopupView.buildPages();
        folderPopupView.refreshPages();
    }
}
