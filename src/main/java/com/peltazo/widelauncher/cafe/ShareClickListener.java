/*
 * Forwards a click on the card's share button to ArticleCardView.onShareClick.
 */
package com.peltazo.widelauncher.cafe;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {

	public final ArticleCardView card;

	public ShareClickListener(ArticleCardView card) {
		this.card = card;
	}


	@Override
	public void onClick(final View v) {
		card.onShareClick(v);
	}
}
