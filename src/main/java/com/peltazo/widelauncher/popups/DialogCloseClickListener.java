/*
 * Dialog button listener that closes the owning pet detail popup for any button, since which is
 * ignored.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class DialogCloseClickListener implements DialogInterface.OnClickListener {
    public final PetDetailPopup owner;

    public DialogCloseClickListener(PetDetailPopup owner) { this.owner = owner; }

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		this.owner.closePopupView();
	}

}
