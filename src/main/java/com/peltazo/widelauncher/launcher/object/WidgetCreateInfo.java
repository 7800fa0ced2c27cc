/*
 * Carries what is needed to create a widget: its id, its provider info and, for applets, the
 * AppletCreateInfo. The first constructor takes a known id and leaves appletCreateInfo null. The
 * second reserves a fresh id from the widget host and takes the provider info from the applet's
 * preview.
 */
package com.peltazo.widelauncher.launcher.object;

import app.launcher.LauncherModel;

import android.appwidget.AppWidgetProviderInfo;

import com.peltazo.widelauncher.data.AppletCreateInfo;

public class WidgetCreateInfo {
	protected int widgetId;
	protected AppWidgetProviderInfo providerInfo;
	protected AppletCreateInfo appletCreateInfo;

	public WidgetCreateInfo(int widgetId, AppWidgetProviderInfo providerInfo){
		this.widgetId = widgetId;
		this.providerInfo = providerInfo;
	}

	public AppletCreateInfo getAppletCreateInfo() {
		return appletCreateInfo;
	}
	public AppWidgetProviderInfo getProviderInfo() {
		return providerInfo;
	}
	public int getWidgetId() {
		return widgetId;
	}

	public WidgetCreateInfo(AppletCreateInfo info){
		this.appletCreateInfo = info;
		this.widgetId = LauncherModel.getInstance().getWidgetHost().allocateAppWidgetId();
		this.providerInfo = info.getPreview().getProviderInfo();
	}
}
