/*
 * Handles a finished command for PostPhotoPopup. If the popup is neither dismissed nor animating,
 * it loads the first photo of the card's article into ivImage and hands the result to
 * PhotoImageLoadListener.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.cafe.ArticleMediaData;

/**
 * Once PostPhotoPopup has its size, loads the post's first photo into it; PhotoImageLoadListener then reveals it
 * from the card. A photo already loaded is not loaded again.
 */
public final class ArticleImageLoadListener implements OnCommandCompletedListener {
	public final PostPhotoPopup popup;

	public ArticleImageLoadListener(PostPhotoPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onCommandCompleted(Command command) {
		// Removed before the early returns, so the popup stops tracking the command on every path.
		popup.managedCommands.remove(command);
		if (popup.dismissed || popup.animating)
			return;
		ArticleMediaData[] photos = popup.cardView.getArticleData().getPhotoData();
		if (photos == null || photos.length == 0)
			return;
		String url = photos[0].getMediaUrl();
		// Compares against the view's current URL, so completing twice with the same first photo
		// starts only one load.
		if (url == null || url.equals(popup.binding.ivImage.getImageUrl()))
			return;
		// Content is hidden and the loading view shown before the load starts.
		popup.contentView.setVisibility(View.INVISIBLE);
		popup.showLoadingPopupView();
		popup.binding.ivImage.setListener(new PhotoImageLoadListener(popup));
		popup.binding.ivImage.setImageUrl(url);
	}
}
