/*
 * Base popup for article screens that handles like toggling and deletion for the cards it hosts.
 * Each action first copies the card's article into currentArticle and starts a request.
 * LikeToggleListener or DeleteArticleListener then reads currentArticle back and calls
 * onLikeChanged or onArticleDeleted on the subclass.
 */
package com.peltazo.widelauncher.cafe;

import android.content.Context;
import android.os.Bundle;

import app.http.JsonRequest;
import popup.PopupHost;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.popups.NavPopupView;

public abstract class ArticleDetailBase extends NavPopupView implements
		CardActionHandler {

	/**
	 * Shared between an action and its completion listener; starting another action before the
	 * first completes overwrites it, so the listener then acts on the newer article.
	 */
	public ArticleData currentArticle;

	public static final int NO_RESULT = 0;

	public ArticleDetailBase(Context context, PopupHost controller,
			Bundle data) {
		super(context, controller);
	}

	public ArticleDetailBase(Context context, PopupHost controller) {
		super(context, controller);
	}

	public abstract void onLikeChanged();

	public abstract void onArticleDeleted();

	@Override
	public abstract void needEditCard();

	@Override
	public abstract void userProfileClicked(ArticleCardView articleData);

	@Override
	public abstract String getTarget();

	@Override
	public abstract String getTargetUid();

	@Override
	public void confirmDeleteCard(final ArticleCardView card) {
		currentArticle = card.getArticleData();
		getBaseActivity().showConfirmMessage(getString(StringResourceIds.board_alert_delete_confirm),
				new DeleteConfirmListener(this), null);
	}

	@Override
	public void toggleLikeArticle(final ArticleCardView card) {

		currentArticle = card.getArticleData();

		final boolean isLiked = currentArticle.isLiked();
		showLoadingPopupView();

		final JsonRequest cmd = new JsonRequest(getContext(),  AppBase.getInstance().getAPIUrl("SetLikePost"));
		cmd.setOnCommandResult(new LikeToggleListener(this));
		cmd.addPostBodyVariable("postUid", currentArticle.getPostUid());
		// The flag sent is the opposite of the current state: a liked article sends "N", an
		// unliked one "Y".
		cmd.addPostBodyVariable("isLike", isLiked ? "N" : "Y");
		cmd.execute();

	}

}
