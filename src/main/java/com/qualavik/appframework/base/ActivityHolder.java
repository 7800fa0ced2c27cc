/*
 * Ties a PopupManager to one AppBaseActivity, which it returns from getActivity. It ignores the
 * popups-empty and popup-dismissed callbacks, so those events cause no action here.
 */
package com.qualavik.appframework.base;

import popup.PopupManager;

public final class ActivityHolder extends PopupManager {
	public final AppBaseActivity activity;

	@Override // popup.PopupManager
	public void onPopupsEmpty() {
	}

	@Override // popup.PopupManager
	public void onPopupDismissed() {
	}

	public ActivityHolder(AppBaseActivity appBaseActivity) {
		activity = appBaseActivity;
	}

	@Override // popup.PopupManager
	public AppBaseActivity getActivity() {
		return activity;
	}
}
