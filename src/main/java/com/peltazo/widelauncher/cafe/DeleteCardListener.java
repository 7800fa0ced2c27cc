/*
 * Runs after the delete menu's login step and asks the card's handler to confirm deletion; with no
 * handler set, nothing happens.
 */
package com.peltazo.widelauncher.cafe;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class DeleteCardListener implements OnCommandCompletedListener {
	public final CardMenuListener holder;

	public DeleteCardListener(final CardMenuListener holder) {
		this.holder = holder;
	}

	@Override
	public void onCommandCompleted(final Command cmd) {
		final ArticleCardView card = holder.card;
		if (card.listener != null) {
			card.listener.confirmDeleteCard(card);
		}
	}

}
