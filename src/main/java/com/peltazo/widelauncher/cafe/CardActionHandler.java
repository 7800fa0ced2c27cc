/*
 * Callbacks an ArticleCardView makes to its host for like, delete, edit and profile actions, plus
 * the target strings sent with delete requests.
 */
package com.peltazo.widelauncher.cafe;

public interface CardActionHandler {
	public abstract String getTargetUid();

	public abstract String getTarget();

	public abstract void toggleLikeArticle(final ArticleCardView articleData);

	public abstract void confirmDeleteCard(final ArticleCardView articleData);

	public abstract void needEditCard();

	public abstract void userProfileClicked(ArticleCardView articleData);
}
