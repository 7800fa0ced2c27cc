/*
 * Dialog button listener that asks the launcher to run its store action by dispatching an
 * exec-action event with a relative action URI.
 */
package com.peltazo.widelauncher.cafe;

import android.content.DialogInterface;
import android.net.Uri;

import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

public final class StoreLinkListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final EventDispatcher disp = EventDispatcher.getInstance();
		// The button index is not checked, so any button wired here triggers it.
		disp.dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION,
				Uri.parse("action?cmd=store"));
	}
}
