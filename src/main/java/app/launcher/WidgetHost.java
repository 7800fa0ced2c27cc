/*
 * Extends the platform AppWidgetHost so that every hosted widget view it creates is a
 * SafeAppWidgetHostView. onCreateView is called when a view is needed for a widget id, and
 * setAppWidget binds that id and the provider info to the new view.
 */
package app.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import app.launcher.ui.SafeAppWidgetHostView;

public final class WidgetHost extends AppWidgetHost
{
	public WidgetHost(Context context, int hostId)
	{
		super(context, hostId);
	}

	@Override
	public final AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget)
	{
		AppWidgetHostView view = new SafeAppWidgetHostView(context);
		view.setAppWidget(appWidgetId, appWidget);
		return view;
	}
}
