/*
 * Opens the link URL of the popup's pet data through the base activity when clicked.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class LinkOpenClickListener implements View.OnClickListener
{
	public final PetDetailPopup popup;

	public LinkOpenClickListener(PetDetailPopup popup)
	{
		this.popup = popup;
	}

	public void onClick(View v)
	{
		this.popup.getBaseActivity().openUrl(this.popup.petData.getLinkUrl(), true);
	}
}
