package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import java.util.ArrayList;

import globals.AppSettings;
import globals.UserData;
import request.PostRequestCommand;

public final class RoomSaveCompletionListener implements OnCommandCompletedListener
{
	public final SettingPopup owner;

	public RoomSaveCompletionListener(SettingPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onCommandCompleted(Command command) {
		// After the popup starts closing, nothing is touched, not even the loading view.
		if (owner.closing)
			return;

		owner.hideLoadingPopupView();
		PostRequestCommand spr = (PostRequestCommand)command;
		// On failure the error is shown, and the local dirty flags and deleted rooms are left as
		// they were.
		if (! spr.isSucceeded()) {
			owner.getBaseActivity().showMessage(spr.getErrorMsg());
			return;
		}

		// Only after a successful save: mark rooms clean, forget deletions, save locally, then
		// enable auto backup.
		ArrayList<UserRoomInfo> roomInfos = UserData.getRooms().getMyRoomInfos();
		for(UserRoomInfo room : roomInfos)
			room.resetDirty();
		UserData.getRooms().clearDeletedRooms();
		UserData.getRooms().saveToFile(owner.getContext());
		AppSettings.getInstance().setUseAutoBackup(true);

		owner.refreshProfile();
	}
}
