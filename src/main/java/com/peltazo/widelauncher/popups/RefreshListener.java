/*
 * Turns a swipe-to-refresh gesture into a reload of PhotoListPopupView's posts, passing true to
 * reset the list.
 */
package com.peltazo.widelauncher.popups;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	public final PhotoListPopupView popup;

	public RefreshListener(PhotoListPopupView popup) {
		this.popup = popup;
	}

	@Override
	public void onRefresh() {
		this.popup.loadPosts(true);
	}

}
