package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class ClosePopupClickListener3 implements DialogInterface.OnClickListener
{
	public final BitmapLoadCompletionListener owner;

	public ClosePopupClickListener3(BitmapLoadCompletionListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Dismissing the load-error message closes the FilterPopup whose image failed to load.
		owner.owner.closePopupView();
	}
}
