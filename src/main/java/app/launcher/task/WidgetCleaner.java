/*
 * Deletes every widget ID allocated by the launcher's widget host that the rooms do not record as
 * in use.
 */
package app.launcher.task;

import android.appwidget.AppWidgetHost;

import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import com.qualavik.appframework.pattern.ThreadCommand;

import java.util.HashMap;

public class WidgetCleaner extends ThreadCommand {
	public final HashMap usedWidgetIds;
	public final AppWidgetHost widgetHost;

	public WidgetCleaner() {
		usedWidgetIds = MyProfile.getRooms().getUsingWidgetIds();
		widgetHost = LauncherModel.getInstance().getWidgetHost();
	}

	@Override
	public void handleCommand() {
		// An empty usage map deletes nothing rather than every allocated ID.
		if ( usedWidgetIds.size() == 0 )
			return;
		int[] appWidgetIds = widgetHost.getAppWidgetIds();
		if ( appWidgetIds == null )
			return;

		for( int widgetId : appWidgetIds ) {
			try {
				// The int ID is boxed to Integer for the lookup, so only Integer keys match; a
				// failure on one ID skips just that ID.
				if ( usedWidgetIds.containsKey(widgetId))
					continue;
				widgetHost.deleteAppWidgetId(widgetId);
			} catch(Throwable t) {
				continue;
			}
		}
	}

}
