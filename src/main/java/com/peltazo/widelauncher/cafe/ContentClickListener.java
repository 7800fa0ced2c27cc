package com.peltazo.widelauncher.cafe;

import android.view.View;

public final class ContentClickListener implements View.OnClickListener {
	public final ArticleCardView card;

	public ContentClickListener(ArticleCardView card) {
		this.card = card;
	}

	@Override
	public void onClick(final View v) {
		card.onContentClick(v);
	}
}
