package com.peltazo.widelauncher.cafe;

import android.content.DialogInterface;
import android.net.Uri;

import com.qualavik.appframework.pattern.EventDispatcher;

public final class StoreLinkListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final EventDispatcher disp = EventDispatcher.getInstance();
		disp.dispatchEvent(1114,
				Uri.parse("action?cmd=store"));
	}
}
