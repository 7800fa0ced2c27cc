/*
 * Clears IntroPopup.confirmPopup when that very popup reports command 10001.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.UICommandListener;

/**
 * Listens to the intro's skip-category confirmation: once it is dismissed (10001), the intro no longer holds it.
 */
public final class UiCommandListener implements UICommandListener {
	public final IntroPopup owner;

	public UiCommandListener(IntroPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onUICommand(int command, Object data, int arg1, int arg2) {
		// Identity comparison: a 10001 from any other popup, or one arriving after the field was
		// replaced, leaves it set.
		if (command == 10001 && owner.confirmPopup == data)
			owner.confirmPopup = null;
	}
}
