/*
 * Removes a photo entry from a WriteArticlePopup when that entry's delete button is tapped.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class DeletePhotoClickListener implements View.OnClickListener
{
	public final WriteArticlePopup owner;

	public DeletePhotoClickListener(WriteArticlePopup owner)
	{
		this.owner = owner;
	}

	public void onClick(View deleteBtn)
	{
		View parent;

		// The entry is taken as the button's grandparent, so the button must sit exactly two
		// levels inside the entry layout.
		parent = (View) deleteBtn.getParent().getParent();
		this.owner.pendingRemoveView = parent;
		this.owner.removePendingView();
	}
}
