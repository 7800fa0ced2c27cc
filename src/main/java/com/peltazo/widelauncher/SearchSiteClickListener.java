/*
 * Forwards each click, together with the clicked view, to the activity's onSearchSiteClickListener
 * method.
 */
package com.peltazo.widelauncher;

import android.view.View;

public final class SearchSiteClickListener implements View.OnClickListener {
	public final WideWebActivity activity;
	public SearchSiteClickListener(WideWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.onSearchSiteClickListener(view);
	}
}
