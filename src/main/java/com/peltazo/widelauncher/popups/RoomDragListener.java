/*
 * Drag listener on room tiles that deletes or reorders rooms. RoomLongClickListener resets the
 * owner's drag counters and starts a drag whose local state is the pressed tile, and this listener
 * adds up how far the drag moves. On drop, a short drag ending on its own tile asks to delete that
 * room. A drop on another tile moves the dragged room to that tile's index, saves the list and
 * refreshes.
 */
package com.peltazo.widelauncher.popups;

import android.view.DragEvent;
import android.view.View;

import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import analytics.AnalyticsManager;
import app.launcher.MyProfile;
import app.dialog.DialogPopupFactory;
import app.launcher.ui.RoomItemView;

public final class RoomDragListener implements View.OnDragListener {
    public final RoomScreenView owner;

    public RoomDragListener(RoomScreenView owner) { this.owner = owner; }

	/**
	 * Adds the absolute x and y movement between successive events to the owner's counters. All
	 * four counters at zero mark the first event, which only records the start point.
	 */
	public final void accumulateDrag(DragEvent event) {
		final RoomScreenView owner = this.owner;
		if (owner.accumulatedX == 0 && owner.accumulatedY == 0 && owner.lastX == 0 && owner.lastY == 0) {
			// first drag event
			owner.lastX = event.getX(); owner.lastY = event.getY();
		} else {
			owner.accumulatedX += Math.abs(event.getX() - owner.lastX);
			owner.accumulatedY += Math.abs(event.getY() - owner.lastY);
			owner.lastX = event.getX(); owner.lastY = event.getY();
		}
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		if (!(v instanceof RoomItemView)) return false;
		
		final RoomItemView target = (RoomItemView)v;
		final UserRoomInfo roomInfo = target.getUserRoomInfo();
		// Tiles with no room info or with a background type of 2 or 3 take no part, the same check
		// the long click makes.
		if (roomInfo == null || roomInfo.getBgType() == 3 || roomInfo.getBgType() == 2) return false;

		if (!(event.getLocalState() instanceof RoomItemView)) // not room drag
			return false;
		
		final RoomItemView item = (RoomItemView)event.getLocalState();
    	final RoomScreenView owner = this.owner;
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			break;
		case DragEvent.ACTION_DRAG_ENTERED:
			target.showDragBorder(true);
			break;
		case DragEvent.ACTION_DRAG_LOCATION:
			this.accumulateDrag(event);
			break;
		case DragEvent.ACTION_DRAG_EXITED:
		case DragEvent.ACTION_DRAG_ENDED:
			target.showDragBorder(false);
			break;
		case DragEvent.ACTION_DROP:
			this.accumulateDrag(event);
			target.showDragBorder(false);

			// Squared lengths avoid a square root: with dp20 at 60 px, moving 30 px in x and 40 px
			// in y gives 2500 < 3600, which counts as a short drop.
			final float accumulated2 = (owner.accumulatedX * owner.accumulatedX + owner.accumulatedY * owner.accumulatedY);
			final float threshhold2 = owner.dp20 * owner.dp20;
			if (accumulated2 < threshhold2 && target == item) { // delete room
				final UserRoomInfo dragRoom = item.getUserRoomInfo();
				// A room that still has pets isn't deleted, and the user is told to move them
				// first.
				if (MyProfile.getPets().getRoomPetInfos(dragRoom.getRoomNo()).size() > 0) {
	    			owner.getBaseActivity().showMessage(owner.getString(StringResourceIds.my_screen_need_move_pet));

	    			return true;
				}

				final UserRoomInfo currentRoom = MyProfile.getRooms().getCurrentRoomInfo();
				if (currentRoom.getRoomNo() == dragRoom.getRoomNo()) {
					owner.getBaseActivity().showMessage(owner.getString(StringResourceIds.my_screen_cannot_delete_current));
					
					return true;
				}
				// The room is deleted only if the user confirms, through DeleteRoomClickListener.
				owner.getBaseActivity().showConfirmMessage(null, owner.getString(StringResourceIds.my_screen_delete_confirm), new DeleteRoomClickListener(owner, dragRoom), null, DialogPopupFactory.DT_COMMON_CONFIRM_DELETE_DIALOG);
				
				return true;
			}
			// A drop on its own tile or on a tile with the same room leaves the order unchanged.
			if (item == target || item.getUserRoomInfo() == target.getUserRoomInfo()) // same room
				return true;

			final UserRoomInfo pivotRoom = target.getUserRoomInfo();
			// indexOf returns -1 when the target room isn't in the list, and then nothing moves.
			final int newPosition = MyProfile.getRooms().getMyRoomInfos().indexOf(pivotRoom);
			if (newPosition != -1) {
				MyProfile.getRooms().moveRoom(item.getUserRoomInfo(), newPosition);
				// The new order is saved to file before the analytics event and the refresh.
				MyProfile.getRooms().saveToFile(owner.getContext());
				AnalyticsManager.getInstance().reportEvent("move_screen", null);
				owner.refreshRooms();
			}
			break;
		}
		return true;
	}

}
