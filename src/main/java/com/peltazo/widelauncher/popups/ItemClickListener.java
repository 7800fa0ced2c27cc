/*
 * Click listener for an item's remove control in WriteArticlePopup that marks the item's layout as
 * pending and asks the popup to remove it.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final WriteArticlePopup owner;

    public ItemClickListener(WriteArticlePopup owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		// The clicked control must sit exactly two levels below the item layout view.
		final View itemLayoutView = (View)v.getParent().getParent();
		final WriteArticlePopup self = this.owner;
		self.pendingRemoveView = itemLayoutView;
		self.removePendingView();
	}
}
