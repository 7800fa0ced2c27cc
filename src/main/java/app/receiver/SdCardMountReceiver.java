/*
 * Turns storage mount broadcasts into a LoadAppListCommand, passing the kind of change as the
 * command type.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.launcher.task.AppListCommandType;
import app.launcher.task.AppListUpdateListener;
import app.launcher.task.LoadAppListCommand;

/**
 * Apps installed on external storage come and go with it: a mount or unmount reloads the app list
 * (a mount retries while its apps still show disabled).
 */
public class SdCardMountReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action other than ACTION_MEDIA_MOUNTED is treated as an unmount, so the receiver
		// depends on being registered only for mount and unmount actions.
		AppListCommandType type = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())
				? AppListCommandType.Mount : AppListCommandType.Unmount;
		LoadAppListCommand command = new LoadAppListCommand(type);
		command.setOnCommandResult(new AppListUpdateListener());
		command.execute();
	}
}
