package com.peltazo.widelauncher.popups;

public final class RefreshListener implements K0.o_2 {
	public final PhotoListPopupView popup;

	public RefreshListener(PhotoListPopupView popup) {
		this.popup = popup;
	}

	@Override
	public void onRefresh() {
		this.popup.loadPosts(true);
	}

}
