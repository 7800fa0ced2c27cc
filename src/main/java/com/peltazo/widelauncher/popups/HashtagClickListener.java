/*
 * Click handler for hashtag views in a timeline item. It opens the link through the static
 * TimelinePopup.openUrl.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class HashtagClickListener implements View.OnClickListener
{
	public final TimelinePopup.TimelineItemHolder owner;

	public HashtagClickListener(TimelinePopup.TimelineItemHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// The clicked view's tag must hold the URL string to open.
		TimelinePopup.openUrl((String)view.getTag());
	}
}
