/*
 * Maps a fixed integer action code to one handler method on the owning settings popup, so one
 * listener class can serve many setting buttons by being constructed with different codes; the
 * base DebouncedClickListener calls handleOnClick, which forwards the clicked view unchanged.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ActionClickListener extends DebouncedClickListener {
	public final int actionId;
	public final SettingPopup owner;

	public ActionClickListener(SettingPopup owner, int actionId) {
		this.actionId = actionId;
		this.owner = owner;
	}

	@Override
	public final void handleOnClick(View view) {
		// Codes 0 through 28 each select exactly one named handler on the owner, and only one
		// handler runs per click.
		switch (actionId)
		{
		case 0: owner.onClickPetAreaSmall(view);
			break;
		case 1: owner.onClickPetAreaMedium(view);
			break;
		case 2: owner.onClickPetAreaLarge(view);
			break;
		case 3: owner.onMainMenuFixClick(view);
			break;
		case 4: owner.onMainMenuHomeClick(view);
			break;
		case 5: owner.onUnregisterClick(view);
			break;
		case 6: owner.onLogoutPanelClick(view);
			break;
		case 7: owner.onProfileClick(view);
			break;
		case 8: owner.onEditNicknameClick(view);
			break;
		case 9: owner.onHideAppClick(view);
			break;
		case 10: owner.onClickSystemApp(view);
			break;
		case 11: owner.onHiddenAppsClick(view);
			break;
		case 12: owner.onResetLauncherClick(view);
			break;
		case 13: owner.onClickRestartApp(view);
			break;
		case 14: owner.onTouchDoubleTapClick(view);
			break;
		case 15: owner.onTouchLongTapClick(view);
			break;
		case 16: owner.onTouchSwipeDownClick(view);
			break;
		case 17: owner.onTouchSwipeUp2Click(view);
			break;
		case 18: owner.onTouchSwipeDown2Click(view);
			break;
		case 19: owner.onTouchSwipeLeft2Click(view);
			break;
		case 20: owner.onTouchSwipeRight2Click(view);
			break;
		case 21: owner.onTouchPinchInClick(view);
			break;
		case 22: owner.onTouchPinchOutClick(view);
			break;
		case 23: owner.onExitApp(view);
			break;
		case 24: owner.onListTypePageClick(view);
			break;
		case 25: owner.onListTypeScrollClick(view);
			break;
		case 26: owner.onUse9PagesClick(view);
			break;
		case 27: owner.onFloatingActionClick(view);
			break;
		case 28: owner.onFloatingUseFloatingClick(view);
			break;
		// Any code outside 0 to 28, negative numbers included, lands here and runs the overlay
		// handler.
		default:
			owner.onFloatingUseOverlayClick(view);
			break;
		}
	}
}
