/*
 * Receives the finished AdIdCommand and copies its advertising id into the owning AppBase. It then
 * dispatches event 10001 with that id.
 */
package com.qualavik.appframework.base;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import commands.AdIdCommand;

public final class AdIdCommandListener implements OnCommandCompletedListener
{
	public final AppBase owner;

	public AdIdCommandListener(AppBase appBase) {
		owner = appBase;
	}

	@Override
	public void onCommandCompleted(Command command) {
		AdIdCommand adIdCommand = (AdIdCommand)command;

		AdvertisingIdClient.Info adIdInfo = adIdCommand.getIdInfo();
		// With no info, adId keeps its earlier value and no event is dispatched.
		if (adIdInfo != null) {
			owner.adId = adIdInfo.getId();

			EventDispatcher.getInstance().dispatchEvent(10001, owner.adId);
		}
	}
}
