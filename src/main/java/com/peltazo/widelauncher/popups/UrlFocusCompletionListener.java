/*
 * Finishes the short delay that UrlInputPopup schedules after its first sizing: it clears the
 * popup's pending command, then, unless the popup is animating, selects all URL text, focuses the
 * field and shows the keyboard.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class UrlFocusCompletionListener implements OnCommandCompletedListener
{
	public final UrlInputPopup popup;

	public UrlFocusCompletionListener(UrlInputPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onCommandCompleted(Command command) {
		// The reference is cleared before the animating check, so it is dropped even when focusing
		// is skipped.
		popup.loadCommand = null;
		if (popup.animating)
			return;

		int len = popup.binding.etUrl.getText().length();
		popup.binding.etUrl.setSelection(0, len);
		popup.binding.etUrl.requestFocus();
		popup.showKeyboard();
	}
}
