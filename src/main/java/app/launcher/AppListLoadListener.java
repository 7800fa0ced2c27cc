/*
 * Takes the result of a finished app-list load and copies it into the shared LauncherModel. The
 * copied data is the app and widget lists and maps, the all-apps items and a rebuilt set of
 * installed package names. The model's internal palette, gallery and hidden widget lists are
 * merged into the widget map. When a profile account exists (and, offline, essential permissions
 * are granted), it starts an AppCategoryLoader, whose ReadyListener carries on the startup chain.
 * On success it then asks the model to reload app usage.
 */
package app.launcher;

import android.appwidget.AppWidgetProviderInfo;

import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import app.dialog.LoginActivityBase;
import app.launcher.task.AppCategoryLoader;
import app.launcher.task.LoadAppListCommand;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class AppListLoadListener implements OnCommandCompletedListener
{
	public final LauncherModel model;
	
	public AppListLoadListener(LauncherModel model)
	{
		this.model = model;
	}
	
	@Override
	public void onCommandCompleted(Command command)
	{
		final LauncherModel self = model;
		// The cast assumes this listener is only attached to a LoadAppListCommand.
		LoadAppListCommand cmd = (LoadAppListCommand)command;
		if (!cmd.isSucceeded())
		{
			// A failed load marks the model Failed and returns before any assignment, so the model
			// keeps whatever lists it held before.
			self.setState(FolderState.Failed);
			return;
		}
		
		self.appInfoList = cmd.getAppInfoList();
		self.appInfoMap = cmd.getAppInfoMap();
		self.appWidgetInfoList = cmd.getAppWidgetInfoList();
		self.appWidgetInfoMap = cmd.getAppWidgetInfoMap();
		// These puts run after the loaded map is assigned, so an internal entry replaces a loaded
		// entry with the same WidgetPreview key.
		for (AppWidgetProviderInfo info : self.internalPaletteList)
		{
			self.appWidgetInfoMap.put(WidgetPreview.getKey(info), info);
		}
		for (AppWidgetProviderInfo info : self.internalGalleryList)
		{
			self.appWidgetInfoMap.put(WidgetPreview.getKey(info), info);
		}
		for (AppWidgetProviderInfo info : self.internalHiddenList)
		{
			self.appWidgetInfoMap.put(WidgetPreview.getKey(info), info);
		}
		
		self.allAppsItems = cmd.getAllAppsItems();
		self.allWidgetsItems = cmd.getAllWidgetsItems();
		// Only allAppsMap is swapped under ALL_APPS_LOCK; the other fields are assigned without it.
		synchronized(LauncherModel.ALL_APPS_LOCK)
		{
			self.allAppsMap = cmd.getAllAppsMap();
		}
		// The package set is cleared and rebuilt on every load, so packages missing from the new
		// lists drop out.
		self.installedAppPackages.clear();
		
		// --- 설치된 앱 목록
		for (LauncherItem item : self.allAppsItems)
		{
			String pn = item.getPackageName();
			// The map is used as a set: the value is always Boolean.TRUE, and a package found in
			// both apps and widgets is stored once; null package names are skipped.
			if (pn != null) self.installedAppPackages.put(pn, Boolean.TRUE);
		}
		for (LauncherItem item : self.allWidgetsItems)
		{
			String pn = item.getPackageName();
			if (pn != null) self.installedAppPackages.put(pn, Boolean.TRUE);
		}
		
		if (MyProfile.getInstance().hasAccount())
		{
			boolean hasPermission = true;
			if (MyProfile.getInstance().isOfflineMode())
			{
				LoginActivityBase mainActivity = (LoginActivityBase) self.getMainActivity();
				// In offline mode the main activity must report essential permissions; a null
				// activity counts as permitted.
				hasPermission = (mainActivity == null || mainActivity.hasEssentialPermissions());
			}
			if (hasPermission)
			{
				AppCategoryLoader loader = new AppCategoryLoader(self.appInfoList);
				loader.setOnCommandResult(new ReadyListener(self));
				loader.execute();
			}
		}
		
		// Usage reload starts here without waiting for the category loader, and it also runs when
		// no account exists.
		self.reloadAppUsage(true);
	}
}
