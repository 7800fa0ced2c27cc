/*
 * Reacts to profile changes by clearing AsyncIconCache and running a full LoadAppListCommand whose
 * result goes to AppListUpdateListener.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.launcher.AsyncIconCache;
import app.launcher.task.AppListCommandType;
import app.launcher.task.AppListUpdateListener;
import app.launcher.task.LoadAppListCommand;

/**
 * A work profile was added or removed: the cached icons (kept per profile) are dropped and the
 * app list of every profile is read again.
 */
public class CacheResetReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Cleared before the reload, so the new list is not served icons cached for the old set of
		// profiles.
		AsyncIconCache.getInstance().clearAll();
		LoadAppListCommand command = new LoadAppListCommand(AppListCommandType.Disabled);
		command.setOnCommandResult(new AppListUpdateListener());
		command.execute();
	}
}
