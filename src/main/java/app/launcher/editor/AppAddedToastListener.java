/*
 * Shows a short toast naming an app once a managed command finishes, looking up the display name
 * in AppNameCache by the key of the command's LauncherItem. The command is unregistered from the
 * screen first, so it is released even when no toast appears.
 */
package app.launcher.editor;

import android.widget.Toast;

import app.launcher.AppNameCache;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.LauncherItem;

public final class AppAddedToastListener implements OnCommandCompletedListener
{

	public final RoomScreen screen;

	public AppAddedToastListener( RoomScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public void onCommandCompleted(Command command)
	{
		screen.removeManagedCommand(command);
		// The cast assumes the command carries a LauncherItem; a null payload or a name missing
		// from the cache ends the method without a toast.
		LauncherItem data = (LauncherItem) command.getData();
		if( data == null )
			return;
		String appName = AppNameCache.getInstance().getAppName( data.getKey() );
		if( appName == null )
			return;
		
		Toast.makeText( AppBase.getInstance().getContext(),
				com.google.android.datatransport.runtime.MiscHelpers.builderOf( appName )
				.append( AppBase.getInstance().getString( StringResourceIds.packaged_added ) ).toString(),
				Toast.LENGTH_SHORT ).show();
	}
}
