/*
 * Calls finish on the WideWebActivity given at construction whenever the attached view is clicked.
 */
package com.peltazo.widelauncher;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
	public final WideWebActivity activity;
	public FinishClickListener(WideWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
