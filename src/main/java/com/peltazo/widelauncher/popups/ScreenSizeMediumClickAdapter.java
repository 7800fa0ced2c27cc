package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

/**
 * Forwards a debounced click to the medium screen size handler of ScreenSizePopup.
 */
public final class ScreenSizeMediumClickAdapter extends DebouncedClickListener {
	public final ScreenSizePopup.ShapeClickHandler listener;

	public ScreenSizeMediumClickAdapter(ScreenSizePopup.ShapeClickHandler listener) {
		this.listener = listener;
	}

	@Override
	public final void handleOnClick(View v) {
		listener.onScreenSizeMediumClick(v);
	}
}
