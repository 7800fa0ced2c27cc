/*
 * Finishes the given WideWebActivity when any dialog button is pressed; the which argument is
 * ignored, so every button closes it.
 */
package com.peltazo.widelauncher;

import android.content.DialogInterface;

public final class FinishDialogClickListener implements DialogInterface.OnClickListener {
	public final WideWebActivity activity;
	public FinishDialogClickListener(WideWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
