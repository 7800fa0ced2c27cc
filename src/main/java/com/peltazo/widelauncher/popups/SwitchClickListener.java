/*
 * Sends a debounced click on one of IntroPopup's buttons to the handler chosen by the index fixed
 * at construction, so one class serves all seven buttons.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

/**
 * The intro's buttons: index 0 guide next, 1 to 3 the widget, usage and media permissions, 4 permission next,
 * 5 category next, 6 skip categories.
 */
public final class SwitchClickListener extends DebouncedClickListener {
	public final IntroPopup popup;
	public final int index;

	public SwitchClickListener(IntroPopup popup, int index) {
		this.popup = popup;
		this.index = index;
	}

	@Override
	public void handleOnClick(View v) {
		// An index outside 0 to 6 matches no case, and the click does nothing.
		switch (index) {
			case 0: popup.onGuideNextClick(v); break;
			case 1: popup.onPermissionWidgetClick(v); break;
			case 2: popup.onPermissionUsageClick(v); break;
			case 3: popup.onPermissionContactClick(v); break;
			case 4: popup.onPermissionNextClick(v); break;
			case 5: popup.onCategoryNextClick(v); break;
			case 6: popup.onSkipCategoryClick(v); break;
		}
	}
}
