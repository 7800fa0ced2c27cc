/*
 * Finishes the AddScreen request that CreateRoomAfterLoginListener sends when no empty room
 * exists. It clears the card's loading state first. On success it bumps the room serial, stores
 * the reply body as login data and repeats the card's use-room click; on failure it shows the
 * server message.
 */
package com.peltazo.widelauncher.cafe;

import app.http.JsonRequest;
import app.dialog.DialogPopupFactory;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class AddRoomResultListener implements OnCommandCompletedListener {

	public final ArticleCardView card;

	public AddRoomResultListener(final ArticleCardView card) {
		this.card = card;
	}

	@Override
	public void onCommandCompleted(final Command cmd) {
		final ArticleCardView card = this.card;
		card.parentPopupView.removeManagedCommand(cmd);
		card.parentPopupView.hideLoadingPopupView();

		final JsonRequest addCmd = (JsonRequest) cmd;
		if (addCmd.isSucceeded()) {
			MyProfile.getRooms().addSerial();
			MyProfile.getInstance().setLoginData(addCmd.getBody(), false);

			card.onUseRoomClick(null);
		} else {
			final AppBaseActivity mainActivity = LauncherModel.getInstance().getMainActivity();
			// Only error code 233 gets a confirm dialog whose button goes through
			// StoreLinkListener; every other error is shown as a plain message.
			if (addCmd.getErrorCode() == 233) {
				mainActivity.showConfirmMessage(null, addCmd.getErrorMsg(), new StoreLinkListener(), null, DialogPopupFactory.DT_COMMON_CONFIRM_STORE_DIALOG);
			} else {
				mainActivity.showMessage(addCmd.getErrorMsg());
			}

		}
	}

}
