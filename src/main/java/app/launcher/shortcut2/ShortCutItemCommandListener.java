/*
 * Receives the choice from the selector popup that ShortCutView.showShortCutPopup opens, and
 * applies it to that view's shortcut. Only command 4 is handled, with the selection in data. For a
 * palette tagged 1, the choice is written into the pet room item's data bundle, the item
 * re-applies it, and the room file is saved. Any other palette has the shortcut's info replaced
 * and is told the object was updated.
 */
package app.launcher.shortcut2;

import app.launcher.LauncherHelper;
import app.launcher.MyProfile;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;

/**
 * item command callback from short cut item selector
 */
public final class ShortCutItemCommandListener implements UICommandListener {

    public final ShortCutView view;

    public ShortCutItemCommandListener(final ShortCutView view) {
        super();
        this.view = view;
    }

    @Override
    public void onUICommand(int command,Object data,int arg1,int arg2)
    {
        if (command == 4) {
            final ShortCut shortCut = view.getShortCut();
            final LauncherPalette parentPalette = shortCut.getParentPalette();
            // With no parent palette there is nowhere to apply or report the change, so the
            // selection is dropped.
            if (parentPalette == null)
                return;
            if (parentPalette.getTag() == 1) { // from pet item setup
                ItemControl itemControl = view.getItemControl();
                if (itemControl == null) return;
                RoomItemInfo itemInfo = itemControl.getUserItemInfo();
                if (itemInfo == null) return;
                LauncherHelper.setShortCutInfoToItemBundle(itemInfo.getItemData(),data,true);
                itemControl.applyItemData();

                // save pet room item data
                MyProfile.getRooms().getCurrentRoomInfo().setDirty();
                MyProfile.getRooms().saveToFile(view.getContext());
            }
            else {
                shortCut.setShortCutInfo(data);
                parentPalette.fireOnPaletteObjectUpdated(shortCut);
            }
        }
    }
}
