/*
 * On click, reads the current URL from the activity's web view and dispatches it as an
 * EVTID_SHARE_URL event through the EventDispatcher instance. If TextHelper.isEmpty reports the
 * URL empty, it returns without dispatching.
 */
package com.peltazo.widelauncher;

import android.view.View;

import app.ui.TextHelper;
import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

public final class OpenUrlClickListener implements View.OnClickListener {
	public final WideWebActivity activity;
	public OpenUrlClickListener(WideWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		String url = activity.webView.getUrl();
		if(TextHelper.isEmpty(url))
			return;

		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHARE_URL, url);
	}
}
