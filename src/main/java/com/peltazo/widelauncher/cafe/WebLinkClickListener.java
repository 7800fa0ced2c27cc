/*
 * Opens the URL of a card's web link preview, first trying a matching installed app and falling
 * back to a general URL handler.
 */
package com.peltazo.widelauncher.cafe;

import app.launcher.BranchAppLauncher;
import app.ui.AppUtils;

import android.view.View;

import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.weblink.WebLinkPreviewView;

public final class WebLinkClickListener implements View.OnClickListener {
	public final ArticleCardView card;

	public WebLinkClickListener(ArticleCardView card) {
		this.card = card;
	}

	@Override
	public void onClick(final View v) {
		// Looks up the preview inside the contents layer, so both views must exist in the card or
		// this throws.
		final View contentLayer = card.findViewById(ViewIds.layer_contents);
		WebLinkPreviewView weblinkLayer = (WebLinkPreviewView) contentLayer
				.findViewById(ViewIds.web_link);
		String linkUrl = weblinkLayer.getUrl();
		// executeUrl runs only when openBranchApplication returns false.
		if (BranchAppLauncher.openBranchApplication(card.getContext(), linkUrl) == false) {
			AppUtils.executeUrl(card.getContext(), linkUrl);
		}

	}
}
