/*
 * Dialog click listener that starts the main activity's login step and, once login completes,
 * continues the card's room setup through CreateRoomAfterLoginListener.
 */
package com.peltazo.widelauncher.cafe;

import app.dialog.LoginActivityBase;
import app.launcher.LauncherModel;

import android.content.DialogInterface;

import com.qualavik.appframework.base.AppBaseActivity;

public final class LoginConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	public final ArticleCardView card;

	public LoginConfirmListener(ArticleCardView card) {
		this.card = card;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The button index is not checked, and the main activity must be a LoginActivityBase.
		final AppBaseActivity theActivity = LauncherModel.getInstance().getMainActivity();
		((LoginActivityBase)theActivity).doLoginJob2(new CreateRoomAfterLoginListener(this));
	}
}
