/*
 * Opens the URL of a clicked WebLinkPreviewView through TimelinePopup.openUrl; it must be set only
 * on such views, or the cast fails.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import com.peltazo.widelauncher.controls.weblink.WebLinkPreviewView;

public final class WebLinkClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		WebLinkPreviewView view = (WebLinkPreviewView) v;
		String url = view.getUrl();
		TimelinePopup.openUrl(url);
	}

}
