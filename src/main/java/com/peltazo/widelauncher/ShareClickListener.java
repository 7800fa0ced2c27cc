/*
 * On a tap, reads the web view's current address and title at that moment, puts them into a
 * plain-text ACTION_SEND intent as text and subject, and starts it through a chooser so the user
 * picks the receiving app.
 */
package com.peltazo.widelauncher;

import android.content.Intent;
import android.view.View;

import app.ui.TextHelper;

/**
 * The browser's share button: offers the current page's address to other apps, with its title as
 * the subject.
 */
public final class ShareClickListener implements View.OnClickListener {
	public final WideWebActivity activity;
	public ShareClickListener(WideWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		String url = activity.webView.getUrl();
		// Nothing is shared before a page has loaded.
		if(TextHelper.isEmpty(url))
			return;

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.webView.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, url);
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
