/*
 * Applies the result of a shortcut selection popup to the folder shown by FolderPopupView. Without
 * blockRemove, it only adds and removes the chosen shortcuts on that folder. With blockRemove, it
 * rearranges the shared palette object list and then broadcasts the change and saves the palette.
 * Existing objects matching the added shortcuts move from other folders or the top level into this
 * folder. Removed shortcuts go next to the folder, and folders left with one item collapse to it.
 * In both cases the folder pages and the indicator are rebuilt.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import app.launcher.PaletteManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.launcher.LauncherHelper;

public final class ShortCutMergeListener implements UICommandListener
{
    public final FolderPopupView owner;

    public ShortCutMergeListener(FolderPopupView owner) {
        this.owner = owner;
    }

    @Override
    public void onUICommand(int commandId, Object sender, int arg1, int arg2) 
    {
        // Only command 10001 with arg1 equal to 1 is applied; any other result leaves the folder
        // unchanged.
        if (commandId != 10001 || arg1 != 1)
            return;

        ShortCutSelectPopup p = (ShortCutSelectPopup)sender;
        List<ShortCut> addedList = p.getAddedShortCuts();
        List<ShortCut> removedList = p.getRemovedShortCuts();

        if (owner.blockRemove)
        {
            // The added shortcuts are indexed by source id. The objects actually moved are the
            // palette objects found with those ids.
            Map<String, ShortCut> srcIdMap = new HashMap<>();
            for(ShortCut shortCut : addedList)
                srcIdMap.put(shortCut.getSrcId(), shortCut);

            ArrayList<PaletteObject> objects = PaletteManager.getInstance().getObjects();
            ArrayList<PaletteObject> oldOnes = new ArrayList<>();
            Map<String, Folder> parentFolders = new HashMap<>();
            for(PaletteObject obj : objects)
            {
                if (obj instanceof Folder)
                {
                    Folder otherFolder = (Folder)obj;
                    // The folder being edited is skipped so that its own contents are not moved
                    // into itself.
                    if (otherFolder.getObjId() == owner.folder.getObjId())
                        continue;

                    ArrayList<PaletteObject> inner = ((Folder)obj).getObjects();
                    for(PaletteObject obj2 : inner)
                    {
                        String srcId = obj2.getSrcId();
                        if (srcId != null && srcIdMap.get(srcId) != null) {
                            oldOnes.add(obj2);
                            // The parent folder is remembered by source id so the move loop can
                            // take the item out of it.
                            parentFolders.put(obj2.getSrcId(), otherFolder);
                        }
                    }
                }
                else
                {
                    String srcId = obj.getSrcId();
                    if (srcId != null && srcIdMap.get(srcId) != null)
                        oldOnes.add(obj);
                }
            }

            // 기존 폴더에서 삭제
            for(PaletteObject shortCut : oldOnes)
            {
                Folder parentFolder = parentFolders.get(shortCut.getSrcId());

                if (parentFolder != null) {
                    parentFolder.removePaletteObject(shortCut);
                    // If the folder was already replaced by this item, take the item off the top level.
                    if (!objects.contains(parentFolder))
                        objects.remove(shortCut);
                    // A source folder left with one item is replaced in the top-level list by that
                    // item, at the folder's old position.
                    if (parentFolder.getObjects().size() == 1) {
                        PaletteObject o1 = parentFolder.getObjects().get(0);
                        int pos1 = objects.indexOf(parentFolder);
                        objects.remove(pos1);
                        objects.add(pos1, o1);
                    }
                } else {
                    // A top-level object is simply removed from the list before it joins the
                    // folder.
                    objects.remove(shortCut);
                }

                owner.folder.addPaletteObject(shortCut);
            }

            int folderIndex = objects.indexOf(owner.folder);

            for(ShortCut shortCut : removedList)
            {
                owner.folder.removePaletteObject(shortCut);
                // Each removed shortcut is inserted right after the folder, so they end up in
                // reverse order: removing A and then B gives folder, B, A.
                objects.add(folderIndex+1, shortCut);
            }

            // The edited folder itself collapses to its one remaining item, or is removed when
            // empty.
            if (owner.folder.getObjects().size() == 1) {
                objects.remove(folderIndex);
                objects.add(folderIndex, owner.folder.getObjects().get(0));
            } else if (owner.folder.getObjects().size() == 0) {
                objects.remove(folderIndex);
            }
        }
        else
        {
            for(ShortCut shortCut : addedList)
                owner.folder.addPaletteObject(shortCut);
            for(ShortCut shortCut : removedList)
                owner.folder.removePaletteObject(shortCut);
        }

        owner.refreshPages();
        // The indicator is re-bound to the view pager after the pages are rebuilt.
        owner.binding.piIndicator.setViewPager(owner.binding.viewPager);

        // Broadcasting the palette change and saving it to file happen only in the blockRemove
        // case.
        if (owner.blockRemove) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CUSTOM_PALETTE_CHANGED, null);
            PaletteManager.getInstance().saveToFile();
        }
    }
}
