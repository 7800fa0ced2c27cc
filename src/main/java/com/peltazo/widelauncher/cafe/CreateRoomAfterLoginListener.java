/*
 * Runs after login on the use-room path. If an empty room is available, it asks the card to use
 * it. Otherwise it creates a room, on the server through AddScreen when auto backup is on or
 * locally when it is off, then repeats the card's use-room click.
 */
package com.peltazo.widelauncher.cafe;

import app.http.JsonRequest;
import app.launcher.AppPrefs;
import app.launcher.MyProfile;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CreateRoomAfterLoginListener implements OnCommandCompletedListener {
	public final LoginConfirmListener parent;

	public CreateRoomAfterLoginListener(final LoginConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCommandCompleted(final Command cmd) {
		final ArticleCardView card = parent.card;

		if (MyProfile.getRooms().getEmptyRoom() == null) {
			final AppPrefs prefs = AppPrefs.getInstance();
			if (prefs.isUseAutoBackup()) {
				// need to create screen backup.

				final JsonRequest apiCmd = new JsonRequest(card.getContext(), AppBase
						.getInstance().getAPIUrl("AddScreen"));
				card.parentPopupView.showLoadingPopupView();
				card.parentPopupView.addManagedCommand(apiCmd);
				// Sends the next serial, e.g. a current serial of 4 gives "5";
				// AddRoomResultListener calls addSerial only after the server succeeds.
				apiCmd.addPostBodyVariable("txnoScreens",
						"" + (MyProfile.getRooms().getSerial() + 1));
				apiCmd.addPostBodyVariable("screenNo", ""
						+ MyProfile.getRooms().getNewRoomNo());
				apiCmd.setOnCommandResult(new AddRoomResultListener(card));
				apiCmd.execute();
			} else {
				// Without auto backup the room is added locally and no request is sent.
				MyProfile.getRooms().addNewRoom();
				card.onUseRoomClick(null);
			}
		} else {
			card.requestUseRoom();
		}
	}
}
