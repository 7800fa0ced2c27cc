/*
 * Lets the user pick a room for a pet. This room-select popup has no default room and no tile-base
 * room. Picking the current room only closes the popup. Any other room sends a MovePet request for
 * the pet's object id to that room's number, with a loading popup shown while it runs and the
 * result handled by PetMoveCompletionListener.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;

import app.launcher.MyProfile;
import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.pet.data.UserPetInfo;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import app.http.JsonRequest;
import app.launcher.ui.RoomItemView;
import popup.PopupHost;

public class MovePetRoomPopup extends RoomSelectPopup {
	public static final int DEFAULT_MODE = 0;
	public final UserPetInfo petInfo;

	public MovePetRoomPopup(Context ctx, PopupHost host, UserPetInfo petInfo, int flag) {
		super(ctx, host, flag);
		this.petInfo = petInfo;
	}

	@Override
	public final		boolean hasDefaultRoom() { return false; }
	@Override
	public final   boolean hasTileBaseRoom() { return false; }
	@Override
	public int getLayoutId() { return LayoutRes.popup_select_room; }
	
	@Override
	public final void selectRoom(RoomItemView e) {
		// Ignores a selection while an animation runs or a request is already pending.
		if (animating || pendingCommand != null) return;
		
		UserRoomInfo ur = e.getUserRoomInfo();
		if (ur == null) return;
		
		// Picking the room the pet is already in behaves like the back button.
		if (roomNo == ur.getRoomNo()) {
			handleBackButton();
			return;
		}
		
		UserRoomInfo roomInfo = e.getUserRoomInfo();		// index = position
		// The position in roomInfos is used to index MyProfile's rooms, so both lists must share
		// the same order.
		int idx = roomInfos.indexOf(roomInfo);
		// MyProfile's room list is looked up with the position in roomInfos to get the target room
		// number.
		UserRoomInfo roomData = MyProfile.getRooms().getRoomAt(idx);
		int targetRoom = roomData.getRoomNo();

		showLoadingPopupView();
		JsonRequest cmd = new JsonRequest(getContext(), AppBase.getInstance().getAPIUrl("MovePet"));
		managedCommands.add(cmd);
		
		// The target room number goes in as the command data so the result listener can read it.
		cmd.setData(targetRoom);
		// Sends the pets serial plus one as txnoPets.
		cmd.addPostBodyVariable("txnoPets", "" + (MyProfile.getPets().getSerial() + 1));
		cmd.addPostBodyVariable("petUids", petInfo.getObjId());
		cmd.addPostBodyVariable("screenNo", "" + targetRoom);
		
		cmd.setOnCommandResult(new PetMoveCompletionListener(this));
		cmd.execute();
	}
}
