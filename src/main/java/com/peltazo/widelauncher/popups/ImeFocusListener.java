/*
 * On the first focus gain, starts watching inset and keypad events for a SearchLauncherView
 * through an ImeInsetsListener stored on that view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.AppLogger;

import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

public final class ImeFocusListener implements View.OnFocusChangeListener
{
	public final SearchLauncherView owner;

	public ImeFocusListener(SearchLauncherView owner)
	{
		this.owner = owner;
	}

	public void onFocusChange(View v, boolean hasFocus)
	{
		SearchLauncherView fg;
		fg = this.owner;

		// The null check stops repeated focus gains from registering a second monitor or taking a
		// second reference. Losing focus does nothing here.
		if (hasFocus && fg.imeMonitor == null)
		{
			if (AppLogger.canLog)
				AppLogger.writeLog("ShorCutLauncherView startIMEMonitor");
			fg.imeMonitor = new ImeInsetsListener(fg);
			EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_INSET_CHANGED, fg.imeMonitor);
			EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_KEYPAD_UP_DOWN, fg.imeMonitor);

			// A shared reference in InsetsPopupBase is taken before the IME visible event is
			// announced.
			InsetsPopupBase.addRef();
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_IME_VISIBLE, null);
		}
	}
}
