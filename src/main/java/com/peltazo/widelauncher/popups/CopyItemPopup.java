/*
 * A room picker that copies the item behind a palette element into the room the user taps. The
 * copy is added to that room and the room is marked dirty. All rooms are then saved to file, and
 * the popup closes with the room's index and number.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.View;

import analytics.AnalyticsManager;
import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.launcher.palette.PaletteElement;
import popup.PopupHost;
import app.launcher.ui.RoomItemView;
import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;

public class CopyItemPopup extends PagedPopup {
	public final PaletteElement source;

	/**
	 * itemId is passed only to the PagedPopup base; the palette element is kept so selectRoom can
	 * find the item to copy.
	 */
	public CopyItemPopup(Context ctx, PopupHost parent, PaletteElement source, int itemId) {
		super(ctx, parent, itemId);
        this.source = source;
    }

    @Override
    public int getLayoutId() { return R.layout.popup_select_room; }

    @Override
    public View getContentView() {
		View ret = super.getContentView();
        tvTitle.setText(R.string.popup_select_room_copy_title);
        return ret;
    }

    @Override
    public final void selectRoom(RoomItemView item) {
        // A tap is ignored while the popup is animating or a command is still pending, so a double
        // tap cannot add two copies.
        if ((animating) || (pendingCommand != null))
            return;
        UserRoomInfo roomInfo = item.getUserRoomInfo();
        if (roomInfo == null)
            return;
        // The item is found by walking up from the palette element's view to its ItemControl. If
        // there is none, nothing is copied.
        ItemControl c = LauncherHelper.getParentItemControl(source.getView());
        if (c == null)
            return;
        RoomItemInfo i = c.getUserItemInfo().copy();
        // Only the copy loses its "_wi" entry; the source item keeps its own data.
        i.removeItemData("_wi");
        roomInfo.addItem(i);
        roomInfo.setDirty();
        MyProfile.getRooms().saveToFile(getContext());
        // The index is looked up after saving. It is -1 if roomInfo is not among getMyRoomInfos,
        // and that value is still passed to closePopup.
        int idx = MyProfile.getRooms().getMyRoomInfos().indexOf(roomInfo);
        closePopup(idx, 2, roomInfo.getRoomNo());
        AnalyticsManager.getInstance().reportEvent("copy_item", null);
    }

	@Override
	public final boolean hasDefaultRoom() {
		return false;
	}

	@Override
	public final boolean hasTileBaseRoom() {
		return false;
	}
}
