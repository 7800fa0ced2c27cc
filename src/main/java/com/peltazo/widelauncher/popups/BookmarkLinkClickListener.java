/*
 * Routes a click on a timeline item view to the static TimelinePopup.openUrl, using the String the
 * view carries as its tag.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class BookmarkLinkClickListener implements View.OnClickListener {
	public final TimelinePopup.TimelineItemHolder holder;

	public BookmarkLinkClickListener(TimelinePopup.TimelineItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Opens the URL stored as the clicked view's tag.

		TimelinePopup.openUrl((String)v.getTag());
	}
}
