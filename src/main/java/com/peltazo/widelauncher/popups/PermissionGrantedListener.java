/*
 * OK-click handler shared by two popup types; mode picks which one, along with the matching cast
 * to SettingPopup or WriteArticlePopup.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import popup.PopupView;

/**
 * The OK of a PermissionPopup: mode 0 turns on SettingPopup's auto backup, mode 1 goes on with WriteArticlePopup's
 * post (room images first).
 */
public final class PermissionGrantedListener implements View.OnClickListener {
	public final PopupView popup;
	public final int mode;

	public PermissionGrantedListener(PopupView popup, int mode) {
		this.popup = popup;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		// popup must be the type that mode names or the cast throws; any other mode does nothing.
		switch (mode) {
			case 0: ((SettingPopup) popup).uploadAutoBackup(); break;
			case 1: ((WriteArticlePopup) popup).checkRoomImagesAndSubmit(); break;
		}
	}
}
