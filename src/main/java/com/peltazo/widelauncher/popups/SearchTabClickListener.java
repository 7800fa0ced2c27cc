/*
 * Turns a click on a tab view of SearchLauncherView into selectTab for the number carried in that
 * view's tag; one instance can serve every tab, since the tab comes from the clicked view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class SearchTabClickListener implements View.OnClickListener {
    public final SearchLauncherView owner;

    public SearchTabClickListener(SearchLauncherView owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		final String tag = (String)v.getTag();
		// The tag must be four characters followed by a number, e.g. "xxxx3" selects tab 3. A
		// non-numeric suffix throws NumberFormatException.
		final int tabNo = Integer.valueOf(tag.substring(4));

		owner.selectTab(tabNo);
	}
}
