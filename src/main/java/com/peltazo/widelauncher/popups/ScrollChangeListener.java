/*
 * Records on the NotiListPopup that a scroll happened; this listener only ever sets the flag to
 * true and ignores the scroll offsets.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class ScrollChangeListener implements View.OnScrollChangeListener
{
	public final NotiListPopup owner;

	public ScrollChangeListener(NotiListPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		owner.scrolled = true;
	}
}
