/*
 * Dialog button handler reached through a BitmapLoadCompletionListener, acting on that listener's
 * owner instead of holding a popup itself.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class CloseFilterPopupClickListener implements DialogInterface.OnClickListener
{
	/**
	 * The popup to close is looked up through this field at click time.
	 */
	public final BitmapLoadCompletionListener owner;

	public CloseFilterPopupClickListener(BitmapLoadCompletionListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Dismissing the load-error message closes the FilterPopup whose image failed to load.
		owner.owner.closePopupView();
	}
}
