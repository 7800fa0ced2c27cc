package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

/**
 * Forwards a debounced click to the medium screen size handler of IconPackPopup2.
 */
public final class ScreenSizeMediumClickAdapter extends DebouncedClickListener {
	public final IconPackPopup2.SettingsViewHolder listener;

	public ScreenSizeMediumClickAdapter(IconPackPopup2.SettingsViewHolder listener) {
		this.listener = listener;
	}

	@Override
	public final void handleOnClick(View v) {
		listener.onScreenSizeMediumClick(v);
	}
}
