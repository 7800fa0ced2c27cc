/*
 * Forwards a click to the icon-pack settings holder's large screen-size handler through the
 * DebouncedClickListener hook, passing the clicked view unchanged.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ScreenSizeLargeClickListener extends DebouncedClickListener
{
	public final IconPackPopup2.SettingsViewHolder owner;

	public ScreenSizeLargeClickListener(IconPackPopup2.SettingsViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void handleOnClick(View view){
		owner.onScreenSizeLargeClick(view);
	}
}
