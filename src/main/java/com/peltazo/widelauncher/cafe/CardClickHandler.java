/*
 * Debounced click listener that routes clicks on a card's sub-views to the matching
 * ArticleCardView handler, chosen by an integer kind fixed at construction.
 */
package com.peltazo.widelauncher.cafe;

import app.ui.DebouncedClickListener;

import android.view.View;

public final class CardClickHandler extends DebouncedClickListener {
	public final int clickType;
	public final ArticleCardView card;

	public CardClickHandler(final ArticleCardView card, final int clickType) {
		this.clickType = clickType;
		this.card = card;
	}

	@Override
	public final void handleOnClick(final View v) {
		// Kinds 0 to 4 map to profile, nickname, paper, like and comment; any other value,
		// negatives included, falls through to use-room.
		switch (clickType) {
		case 0:
			card.onSmallProfileClick(v);
			break;
		case 1:
			card.onNicknameClick(v);
			break;
		case 2:
			card.onClickPaper(v);
			break;
		case 3:
			card.onLikeClick(v);
			break;
		case 4:
			card.onCommentClick(v);
			break;
		default:
			card.onUseRoomClick(v);
			break;
		}

	}
}
