/*
 * Delete confirmation handler: it removes one room from the profile, redraws the room screen,
 * starts a data sync and asks listeners to clear images no longer in use.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

import app.launcher.MyProfile;
import app.home.RoomSection;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.global.SyncDataService;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import app.launcher.LauncherHelper;

public final class DeleteRoomClickListener implements DialogInterface.OnClickListener
{
	public final RoomScreenView screen;
	public final UserRoomInfo room;

	public DeleteRoomClickListener(RoomScreenView screen, UserRoomInfo room)
	{
		this.screen = screen;
		this.room = room;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		RoomSection rooms;

		rooms = MyProfile.getRooms();
		rooms.deleteRoom(this.room);
		// The refresh follows the delete, so the list no longer shows the removed room.
		this.screen.refreshRooms();
		this.screen.roomInfos.indexOf(this.room);
		// Sync and image cleanup run after the local delete, so both see the room already gone.
		SyncDataService.startSyncData();
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_UNUSED_IMAGES, null);
	}
}
