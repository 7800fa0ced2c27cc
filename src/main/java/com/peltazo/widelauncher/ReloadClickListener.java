/*
 * Reloads the page in the activity's web view whenever the attached view is clicked; the activity
 * is bound at construction, and the clicked view is not used.
 */
package com.peltazo.widelauncher;

import android.view.View;

////////////////////////////////////////////////////////////////////////////////
//
// Classes for WideWebActivity
//
////////////////////////////////////////////////////////////////////////////////

public final class ReloadClickListener implements View.OnClickListener {
	public final WideWebActivity activity;
	public ReloadClickListener(WideWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.webView.reload();
	}
}
