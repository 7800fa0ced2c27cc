/*
 * Handles the server response after SettingPopup saves the user's rooms. On failure it shows the
 * request's error message. On success it marks every local room clean, drops the deleted-room
 * list, writes the rooms to a file, turns auto backup on and refreshes the profile view.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import java.util.ArrayList;

import app.launcher.AppPrefs;
import app.launcher.MyProfile;
import app.http.JsonRequest;

public final class RoomSaveCompletionListener implements OnCommandCompletedListener
{
	public final SettingPopup owner;

	public RoomSaveCompletionListener(SettingPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onCommandCompleted(Command command) {
		// While the popup is animating the result is dropped entirely, and even the loading view
		// is left as it is.
		if (owner.animating)
			return;

		owner.hideLoadingPopupView();
		// The completed command must be the JsonRequest that performed the save; any other command
		// type would fail this cast.
		JsonRequest spr = (JsonRequest)command;
		if (! spr.isSucceeded()) {
			owner.getBaseActivity().showMessage(spr.getErrorMsg());
			return;
		}

		ArrayList<UserRoomInfo> roomInfos = MyProfile.getRooms().getMyRoomInfos();
		// Dirty flags are reset only after the request succeeded, so a failed save leaves every
		// room still marked dirty.
		for(UserRoomInfo room : roomInfos)
			room.resetDirty();
		MyProfile.getRooms().clearDeletedRooms();
		MyProfile.getRooms().saveToFile(owner.getContext());
		AppPrefs.getInstance().setUseAutoBackup(true);

		owner.refreshProfile();
	}
}
