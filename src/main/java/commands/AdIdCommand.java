/*
 * Fetches the advertising id info in handleCommand and keeps it in idInfo, which getIdInfo returns
 * once the command has run.
 */
package commands;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

/**
 * Reads the advertising id off the main thread (the Play services call blocks); getIdInfo is null
 * when it could not be read.
 */
public final class AdIdCommand extends ThreadCommand {
	public AdvertisingIdClient.Info idInfo;

	public AdvertisingIdClient.Info getIdInfo() {
		return idInfo;
	}

	@Override
	public void handleCommand() {
		try {
			idInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppBase.getInstance().getContext());
		} catch (Throwable e) {
			idInfo = null;
		}
	}
}
