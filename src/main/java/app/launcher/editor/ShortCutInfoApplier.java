/*
 * Handles UI command 4 by writing the picked shortcut info into whatever view the room has
 * selected and refreshing it. Item controls get the info written into their item data and
 * reapplied; palette views either set it on their ShortCut or write it into their Control's
 * parameters, then notify the parent palette.
 */
package app.launcher.editor;

import android.view.View;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;

import app.launcher.LauncherHelper;
import app.launcher.palette.BasePaletteView;

/**
 * Applies the picked shortcut info to the selected view.
 */
public final class ShortCutInfoApplier implements UICommandListener {
    public final RoomScreen mPetRoom;

    public ShortCutInfoApplier(RoomScreen mPetRoom) {
        this.mPetRoom = mPetRoom;
    }

    @Override
    public void onUICommand(int cmd, Object param, int par2, int par3) {
        if (cmd == 4) {
            View view = mPetRoom.selectedView;
            // With no selected view the command is dropped.
            if(view == null)
                return;
            if (view instanceof ItemControl) {
                ItemControl control = (ItemControl) view;
                RoomItemInfo info = control.getUserItemInfo();
                int type = control.getCType();
                // The last flag is true only when the control's type is 1, the same type that the
                // palette branch treats as a ShortCut.
                LauncherHelper.setShortCutInfoToItemBundle(info.getItemData(), param, type == 1);
                control.applyItemData();
            }else {
                BasePaletteView view2 = (BasePaletteView) view;
                if (view2.getCType() == 1)
                    ((ShortCut) view2.getPaletteObject()).setShortCutInfo(param);
                else
                    LauncherHelper.setShortCutInfoToItemBundle(((Control) view2.getPaletteObject()).getParam(), param, false);
                view2.getPaletteObject().getParentPalette().fireOnPaletteObjectUpdated(view2.getPaletteObject());
            }
        }
    }
}
