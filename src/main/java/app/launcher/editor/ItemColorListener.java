/*
 * Listener that copies a ColorPickerPopup's picks into the view selected on a RoomScreen. It
 * handles two kinds of selected view, each with its own color storage, and then lets the host
 * decide whether to save.
 */
package app.launcher.editor;

import android.view.View;

import app.event2.ItemMenuHandler;
import app.launcher.palette.BasePaletteView;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;
import com.peltazo.widelauncher.popups.ColorPickerPopup;
import com.peltazo.widelauncher.popups.PopupContentType;

/**
 * Applies the color picker's result (command 8) to the room's selected item, as
 * EditItemListener.onItemViewChangeColor read it: the first color is the background "cl"; the
 * second is the text color "tcl" of a text applet (absent for auto), else the folder color "fcl"
 * of a room item. The room is then saved, or flagged in edit mode.
 */
public final class ItemColorListener implements UICommandListener {
    public final RoomScreen host;

    public ItemColorListener(RoomScreen host) {
        this.host = host;
    }

    @Override
    public void onUICommand(int type, Object sender, int arg1, int arg2) {
        // All other UI command types are ignored. For type 8 the sender must be a
        // ColorPickerPopup, or the cast below throws.
        if (type != 8)
            return;
        ColorPickerPopup cp = (ColorPickerPopup) sender;
        boolean textApplet = cp.getTabType() == PopupContentType.TextApplet;
        View view = host.selectedView;
        // Room item views keep their colors as ints in the item data, and applyItemData redraws
        // the item from that data afterwards.
        if (view instanceof ItemControl) {
            ItemControl itemControl = (ItemControl) view;
            RoomItemInfo info = itemControl.getUserItemInfo();
            info.putIntItemData("cl", cp.getSelectedFirstColor());
            if (!textApplet)
                info.putIntItemData("fcl", cp.getSelectedSecondColor());
            else if (cp.isSelectedAutoColor())
                info.getItemData().remove("tcl");
            else
                info.putIntItemData("tcl", cp.getSelectedSecondColor());
            itemControl.applyItemData();
        } else if (view instanceof BasePaletteView) {
            BasePaletteView itemView = (BasePaletteView) view;
            if (textApplet) {
                // In text-applet mode the palette object must be a Control, or this cast throws.
                Control control = (Control) itemView.getPaletteObject();
                if (cp.isSelectedAutoColor())
                    control.getParam().remove("tcl");
                else
                    control.getParam().putInt("tcl", cp.getSelectedSecondColor());
            }
            ItemMenuHandler.setItemColor(itemView, cp.getSelectedFirstColor());
        } else {
            // Any other selected view, null included, changes nothing and skips the save call.
            return;
        }
        host.saveRoomIfNeeded();
    }
}
