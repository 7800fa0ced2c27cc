/*
 * On command completion, asks the card's handler to toggle the article's like, and
 * ArticleDetailBase then sends the request; with no handler, nothing happens.
 */
package com.peltazo.widelauncher.cafe;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ToggleLikeListener implements OnCommandCompletedListener {
	public final ArticleCardView card;

	public ToggleLikeListener(ArticleCardView card) {
		this.card = card;
	}

	@Override
	public void onCommandCompleted(final Command cmd) {
		if (card.listener != null) {
			card.listener.toggleLikeArticle(card);
		}
	}

}
