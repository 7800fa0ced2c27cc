/*
 * Refreshes UrlInputPopup after each edit of its URL text, calling the popup's update steps in a
 * fixed order.
 */
package com.peltazo.widelauncher.popups;

import android.text.Editable;

import app.ui.TextWatcherAdapter;

public final class UrlInputTextWatcher extends TextWatcherAdapter
{
	public final UrlInputPopup	popup;

	public UrlInputTextWatcher(UrlInputPopup popup) {
		this.popup = popup;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Every edit re-enables touches on flWebView, whatever had blocked them.
		popup.binding.flWebView.setBlockTouch(false);
		// Must run before loadPreview, which reads the OK button's enabled state to decide whether
		// to load.
		popup.updateOkButton();
		popup.updateClearButton();
		popup.loadPreview();
	}
}
