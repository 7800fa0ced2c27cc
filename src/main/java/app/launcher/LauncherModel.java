/*
 * Holds the launcher's process-wide model: launchable activities and widget providers, the
 * launcher items built from them, usage data, a category table and the widget host. init fills the
 * category table, starts the widget host and runs an asynchronous app-list load whose listener
 * hands the results to updateAppList. Package install, update and uninstall events go through
 * checkAddedApps, checkUpdatedApps and checkUninstalledApps, which edit the lists and maps
 * together and broadcast changes through EventDispatcher. Widget creation allocates an id, binds
 * it (possibly after a system bind request), may run the provider's configure activity, and
 * resumes in onActivityResult through pendingWidgetInfoMap. allAppsMap is guarded by the
 * ALL_APPS_LOCK monitor; the other collections are used without a lock.
 */
package app.launcher;

import android.app.Activity;
import android.app.AppOpsManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.DisplayMetrics;
import android.view.View;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.data.AppletCreateInfo;
import com.peltazo.widelauncher.data.ILauncherItemFactory;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.data.UsageTime;
import com.peltazo.widelauncher.launcher.object.ControlWidgetCreateInfo;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.PreviewWidgetCreateInfo;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.Widget;
import com.peltazo.widelauncher.launcher.object.WidgetCreateInfo;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.pet.view.ItemControl;

import app.launcher.task.ActivityListTask;
import app.launcher.task.AppListCommandType;
import app.launcher.task.LoadAppListCommand;
import app.launcher.task.PhotoMigrationTask;
import app.launcher.task.UsageStatsTask;
import app.launcher.task.WidgetInfoTask;
import app.ui.AppLogger;
import app.ui.AppUtils;
import app.ui.SharedPrefs;
import app.badge.BadgeHelper;
import app.compat.ActivityListProvider;
import app.shortcut.ExtShortCutInfo;
import app.shortcut.UserManagerHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class LauncherModel
{
	/**
	 * Monitor for allAppsMap: every lookup, removal and replacement of that map in this class
	 * happens inside a synchronized block on this constant.
	 */
	public static final String ALL_APPS_LOCK = "allAppsMap";
	
	/**
	 * Shared instance returned by getInstance, created on its first call.
	 */
	public static LauncherModel instance;
	
	/**
	 * Replaced wholesale by updateAppList and null until the first load finishes, which is why the
	 * find methods check it for null.
	 */
	public ArrayList<LauncherActivityInfo> appInfoList;
	/**
	 * Keyed by ShortCut.getKey(info); kept in step with appInfoList by the uninstall path and by
	 * findLauncherActivityInfo.
	 */
	public HashMap<String, LauncherActivityInfo> appInfoMap;

	/**
	 * Only system providers from the load command; internal providers are merged into
	 * appWidgetInfoMap but not into this list.
	 */
	public ArrayList<AppWidgetProviderInfo> appWidgetInfoList;
	/**
	 * Keyed by WidgetPreview.getKey(info); also holds the internal palette, gallery and hidden
	 * providers after updateAppList.
	 */
	public HashMap<String, AppWidgetProviderInfo> appWidgetInfoMap;

	public ArrayList<LauncherItem> allAppsItems = new ArrayList<>();
	public ArrayList<LauncherItem> allWidgetsItems = new ArrayList<>();
	/**
	 * Keyed by launcher item key and swapped in updateAppList under ALL_APPS_LOCK; allAppsItems
	 * holds the same items as a list.
	 */
	public HashMap<String, LauncherItem> allAppsMap = new HashMap<>();
	
	// 설치된앱 목록.
	public final HashMap<String, Boolean> installedAppPackages = new HashMap<>();

	/**
	 * Created in init, so the widget methods below need init to have run first.
	 */
	public WidgetHost widgetHost;
	public AppletCreateInfo pendingAppletCreateInfo;
	public ExtShortCutInfo pendingExtShortCutInfo;

	/**
	 * Used as the activity that launches a widget's configure screen in addAppWidget.
	 */
	public AppBaseActivity mainActivity;
	
	public boolean editMode;
	public boolean launcherResumed;
	/**
	 * Zero means not yet seeded; getNewObjId seeds it from the clock on first use.
	 */
	public long lastObjId;
	public boolean needSwipeUpPassTouch;
	/**
	 * Remembers the needConfigure flag of the latest handlePendingWidgetInfo call so a later bind
	 * result can pass it on to addAppWidget.
	 */
	public boolean configureRequested;
		
	public FolderState state = FolderState.Closed;
	public FolderState getState() { return state; }

	// 마지막으로 사용패턴을 로딩한 시간.	
	public long lastUsageLoadTime;
	public boolean appUsageInfoLoaded; 
	
	/**
	 * Read by UsageTimeComparator when sorting apps by use.
	 */
	public HashMap<String, UsageTime> usageMap = new HashMap<>();
	/**
	 * Category name to group index, filled in init; lookups with no entry give 0 in
	 * getCategoryIndex.
	 */
	public final HashMap<String, Integer> categoryIndexMap = new HashMap<>();
	/**
	 * Set once by notifyCategoryChecked and required by checkImageMigration before it does
	 * anything.
	 */
	public boolean categoriesChecked;
	
	/**
	 * Internal providers registered as Palette; the tile list below is a subset of this one.
	 */
	public final ArrayList<AppWidgetProviderInfo> internalPaletteList = new ArrayList<>();
	public final ArrayList<AppWidgetProviderInfo> internalTilePaletteList = new ArrayList<>();
	
	/**
	 * Internal providers registered as Gallery and Hidden; both lists are merged into
	 * appWidgetInfoMap on each app-list update.
	 */
	public final ArrayList<AppWidgetProviderInfo> internalGalleryList = new ArrayList<>();
	public final ArrayList<AppWidgetProviderInfo> internalHiddenList = new ArrayList<>();
	
	/**
	 * Widget id to creation info waiting for a bind or configure result; entries leave in
	 * onActivityResult or trySecurityException.
	 */
	public final HashMap<Integer, WidgetCreateInfo> pendingWidgetInfoMap = new HashMap<>();
	
	public static LauncherModel getInstance()
	{
		if(instance == null)
			instance = new LauncherModel();
			
		return instance;
	}
	
	public LauncherModel()
	{
	}
	
	/**
	 * Both always return null here.
	 */
	public ILauncherItemFactory getAvailLauncherItemFactory() { return null; }
	public String getAvailLauncherItemName() { return null; }

	public void init(Context context)
	{		
		// Runs first so a state-change event goes out while loading; the default state is Closed,
		// so this call always dispatches.
		setState(FolderState.Opening);
		
		// Several categories share one group, e.g. SOCIAL, DATING and COMMUNICATION all map to 2;
		// the numbers are only labels for grouping.
		categoryIndexMap.put("PHOTOGRAPHY", 1);

		categoryIndexMap.put("SOCIAL", 2);
		categoryIndexMap.put("DATING", 2);
		categoryIndexMap.put("COMMUNICATION", 2);
		
		categoryIndexMap.put("MUSIC_AND_AUDIO", 3);
		categoryIndexMap.put("VIDEO_PLAYERS", 3);
		
		categoryIndexMap.put("WEATHER", 4);
		categoryIndexMap.put("NEWS_AND_MAGAZINES", 4);
		categoryIndexMap.put("LIBRARIES_AND_DEMO", 4);
		categoryIndexMap.put("LIFESTYLE", 4);
		categoryIndexMap.put("BEAUTY", 4);
		categoryIndexMap.put("ART_AND_DESIGN", 4);
		categoryIndexMap.put("HEALTH_AND_FITNESS", 4);
		categoryIndexMap.put("MEDICAL", 4);
		categoryIndexMap.put("AUTO_AND_VEHICLES", 4);
		categoryIndexMap.put("EVENTS", 4);
		categoryIndexMap.put("PARENTING", 4);
		categoryIndexMap.put("SPORTS", 4);
		categoryIndexMap.put("FOOD_AND_DRINK", 4);
		categoryIndexMap.put("HOUSE_AND_HOME", 4);

		categoryIndexMap.put("SHOPPING", 5);

		categoryIndexMap.put("FINANCE", 6);

		categoryIndexMap.put("MAPS_AND_NAVIGATION", 7);
		categoryIndexMap.put("TRAVEL_AND_LOCAL", 7);

		categoryIndexMap.put("GAME", 8);

		categoryIndexMap.put("EDUCATION", 9);
		categoryIndexMap.put("BOOKS_AND_REFERENCE", 9);

		categoryIndexMap.put("TOOLS", 10);
		categoryIndexMap.put("PRODUCTIVITY", 10);
		categoryIndexMap.put("BUSINESS", 10);
		categoryIndexMap.put("PERSONALIZATION", 10);
		
		categoryIndexMap.put("ENTERTAINMENT", 11);
		categoryIndexMap.put("COMICS", 11);

		// 나머지는 0번으로 disable 함.
		
		widgetHost = new WidgetHost(context, 3328);
		// Failures here are swallowed so the app-list load below still starts.
		try { widgetHost.startListening(); }
		catch(Throwable e) { }
		
		// load all-app list
		
		LoadAppListCommand command = new LoadAppListCommand(AppListCommandType.Inital);
		// The listener receives the loaded lists when the command finishes.
		command.setOnCommandResult(new AppListLoadListener(this));
		command.execute();
	}

	public HashMap<String, LauncherActivityInfo> getAppInfoMap() { return appInfoMap; }
	public HashMap<String, AppWidgetProviderInfo> getProviderMap() { return appWidgetInfoMap; }
	
	/**
	 * Shallow copy taken under the lock so callers can iterate without holding it; the items
	 * themselves are shared, not copied.
	 */
	public HashMap<String, LauncherItem> copyAllAppsMap() 
	{ 
		synchronized(ALL_APPS_LOCK)
		{
			return new HashMap<>(allAppsMap);
		}
	}

	/**
	 * Values are snapshotted under the lock and the map is built outside it; several items of one
	 * package collapse into a single true entry.
	 */
	public HashMap<String, Boolean> copyPackageMap()
	{
		HashMap<String, Boolean> map = new HashMap<>();
		ArrayList<LauncherItem> all;
		synchronized(ALL_APPS_LOCK)
		{
			all = new ArrayList<>(allAppsMap.values());
		}
				
		for(LauncherItem item : all)
			map.put(item.getPackageName(), true);
		
		return map;
	}
	
	/**
	 * The first call seeds from the wall clock in milliseconds, then every call adds one under the
	 * instance monitor, so ids strictly increase; e.g. a seed of 1,000,000 yields 1,000,001, then
	 * 1,000,002.
	 */
	public long getNewObjId() 
	{
		synchronized(this)
		{
			if(lastObjId == 0)
				lastObjId = System.currentTimeMillis();
			
			lastObjId += 1;
			return lastObjId;
		}
	}
	
	public void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
	}
	
	public boolean isEditMode() { return editMode; }

	/**
	 * The provider's class name must name a View class with a public (Context, Widget)
	 * constructor; any reflection or constructor failure is logged and null is returned.
	 */
	public View createInternalWidgetView(Widget widget)
	{
		String clsName = widget.getProviderInfo().provider.getClassName();
		try
		{
			Class<?> targetClass = Class.forName(clsName);
			Constructor<?> constr = targetClass.getConstructor(new Class[] {Context.class, Widget.class});
			return (View) constr.newInstance(new Object[] { AppBase.getInstance().getContext(), widget });
		}
		catch(Throwable e) 
		{ 
			e.printStackTrace(); 
		}
		
		return null;
	}
	
	public AppWidgetHostView createWidgetHostView(Widget widget)
	{
		Context context = AppBase.getInstance().getContext();
		int widgetId = widget.getWidgetId();
		
		AppWidgetProviderInfo info = widget.getProviderInfo();
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		// The bind result is ignored here; createView below is tried either way.
		widgetManager.bindAppWidgetIdIfAllowed(widgetId, info.provider);
		
		try
		{
			// Any failure from the host is logged and null is returned instead of a view.
			AppWidgetHostView hostView = widgetHost.createView(context, widgetId, info);
			// set the widget info on the view explicitly.
			hostView.setAppWidget(widgetId, info);
			return hostView;
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	public AppWidgetHost getWidgetHost() { return widgetHost; }

	
	/**
	 * Nothing is dispatched when the state is unchanged, so repeated calls with Opened do not
	 * restart RecentAppManager.
	 */
	public final void setState(FolderState state)
	{
		if(this.state != state)
		{
			this.state = state;
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_LAUNCHER_STATE_CHANGED, state);
			
			if(state == FolderState.Opened)
			{
				RecentAppManager.getInstance().start();
			}
		}
	}

	public void setPendingExtShortCutInfo(ExtShortCutInfo info)
	{
		pendingExtShortCutInfo = info;
		// A null info clears the pending shortcut without any event.
		if(info != null)
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXT_SHORTCUT_READY, info);
	}

	public ExtShortCutInfo getPendingExtShortCutInfo()
	{
		return pendingExtShortCutInfo;
	}

	public void setPendingAppletCreateInfo(AppletCreateInfo info)
	{
		pendingAppletCreateInfo = info;
	}

	public AppletCreateInfo getPendingAppletCreateInfo() { return pendingAppletCreateInfo; }
	
	public AppBaseActivity getMainActivity() { return mainActivity; }

	public void setMainActivity(AppBaseActivity mainActivity) 
	{
		this.mainActivity = mainActivity;
	}

	public void setLauncherResumed(boolean resume)
	{
		launcherResumed = resume;

		// Exactly one of the two events fires on every call, even if the flag did not change.
		if(resume)
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_LAUNCHER_RESUMED, null);
		else
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_LAUNCHER_PAUSED, null);
	}

	public boolean isLauncherResumed() { return launcherResumed; }
	
	// category별로 앱을 내보내준다.
	public ArrayList<LauncherActivityInfo> getCategoryApps(int category)
	{
		// Category is taken from AppCategoryCache per package, not from categoryIndexMap;
		// appInfoList must already be loaded.
		ArrayList<LauncherActivityInfo> items = new ArrayList<>();
		for(LauncherActivityInfo inf : appInfoList)
		{
			if(AppCategoryCache.getInstance().getAppCategoryIndex(inf.getComponentName().getPackageName()) == category)
				items.add(inf);
		}
		
		// 그냥 리스트를 category로 filter 한다.
		return items;
	}
	
	public void reloadAppUsage(boolean force)
	{
		// 86400000 ms is 24 hours of elapsedRealtime; lastUsageLoadTime is only read here, and a
		// force call skips the age check.
		if(force || (SystemClock.elapsedRealtime() - lastUsageLoadTime) >= 86400000L)
		{
			// Uses AppUtils.checkUsageStatOn, not the static method of the same name in this
			// class.
			if(AppUtils.checkUsageStatOn(AppBase.getInstance().getContext()))
				requestFavorites();
		}
	}

	// 오래사용한순으로 정렬해서 일정수만 뽑아낸다.
	public ArrayList<LauncherActivityInfo> getFavoriteAppList(int favoriteCount)
	{
		// Works on a copy so appInfoList keeps its order; after sorting the tail is trimmed, e.g.
		// 30 apps with favoriteCount 8 leave the first 8, and a count of 0 or less leaves an empty
		// list.
		ArrayList<LauncherActivityInfo> items = new ArrayList<>(appInfoList);
		sortLauncherActivityInfoListByFavorite(items);
		
		while(items.size() > favoriteCount)
		{
			items.remove(items.size() - 1);
		}
		
		return items;
	}

	
	public AppWidgetProviderInfo findProviderInfo(String key)
	{
		return appWidgetInfoMap.get(key);
	}
	
	public int getCategoryIndex(String packageName)
	{
		// Returns the stored index, or 0 when the key has no entry.
		Integer index = categoryIndexMap.get(packageName);
		if(index == null)
			return 0;
		
		return index;
	}
	
	public LauncherItem findChangedLauncherItemWithKey(String itemKey)
	{
		// Rebuilds a key for the same package under the same profile: the package and serial are
		// decoded from the old key, and only when exactly one activity of that package remains for
		// that user is its item returned.
		if(itemKey == null)
			return null;
		
		String packageName = ShortCut.getPackageNameFromKey(itemKey);
		long serialNumber = ShortCut.getSerialFromKey(itemKey);
		
		UserManagerHelper helper = UserManagerHelper.getInstance();
		UserHandle user = helper.getUserForSerialNumber(serialNumber);
		if(user == null)
			return null;
		
		String availItemKey = null;
		ArrayList<LauncherActivityInfo> list = findLauncherActivityInfoListWithPackageName(packageName, user);
		// Zero or several candidate activities are ambiguous, so null is returned.
		if(list.size() == 1)
		{
			LauncherActivityInfo info = list.get(0);
			availItemKey = ShortCut.getKey(info);
		}
		else
			return null;
		
		synchronized(ALL_APPS_LOCK)
		{
			return allAppsMap.get(availItemKey);
		}
	}
	
	public void checkAddedApps(String packageName, UserHandle ofcUser)
	{
		// Events before the model reaches Opened are ignored, since the initial load will pick the
		// package up.
		if(state != FolderState.Opened)
			return;
		
		checkUpdatedApps(packageName, ofcUser);
	}

	// 삭제된 앱의 shortcut을 palette(및 folder)에서 제거한다.
	public boolean checkRemovedApps(LauncherPalette palette, ArrayList<LauncherItem> items)
	{
		// For each removed item, a serial of 0 matches shortcuts by package name, any other serial
		// matches by exact key against the shortcut's source id.
		if(palette == null)
			return false;
		
		boolean changed = false;
		for(LauncherItem item : items)
		{
			long serial = item.getSerial();
			String key = item.getKey();
			String packageName = item.getPackageName();
			
			// Removals are collected during the scan and applied afterwards so the palette's list
			// is not changed while it is iterated.
			ArrayList<PaletteObject> removeObjects = new ArrayList<>();
			for(PaletteObject obj : palette.getPaletteObjects())
			{
				if(obj instanceof ShortCut)
				{
					ShortCut cut = (ShortCut) obj;
					String cutPackageName = cut.getPackageName();
					if(serial == 0)
					{
						// Shortcuts without a package name never match in package mode.
						if((cutPackageName == null) || !packageName.equals(cutPackageName))
							continue;
						removeObjects.add(obj);
					}
					else
					{
						if(!key.equals(cut.getSrcId()))
							continue;
						removeObjects.add(obj);
					}
					changed = true;
				}
				else if(obj instanceof Folder)
				{
					Folder folder = (Folder) obj;
					ArrayList<PaletteObject> removeChildren = new ArrayList<>();
					// Matching children are removed from the folder after its scan for the same
					// reason as at palette level.
					for(PaletteObject child : folder.getObjects())
					{
						ShortCut cut = (ShortCut) child;
						String cutPackageName = cut.getPackageName();
						boolean match;
						if(serial == 0)
							match = (cutPackageName != null) && packageName.equals(cutPackageName);
						else
							match = key.equals(cut.getSrcId());
						if(match)
						{
							removeChildren.add(cut);
							changed = true;
						}
					}
					
					for(PaletteObject child : removeChildren)
						folder.removePaletteObject(child);
					
					// A folder left empty by the removals is itself removed from the palette.
					if(folder.getObjects().size() == 0)
					{
						removeObjects.add(obj);
						changed = true;
					}
				}
			}
			
			for(PaletteObject obj : removeObjects)
				palette.removePaletteObject(obj);
		}
		
		return changed;
	}

	public void checkUninstalledApps(String packageName)
	{
		// Runs the per-profile removal once for every user profile.
		UserManagerHelper uman = UserManagerHelper.getInstance();
		ArrayList<UserHandle> userList = uman.getUserProfiles();
		for(UserHandle ofcUser : userList)
			checkUninstalledApps(packageName, ofcUser);
	}
	
	public void checkUninstalledApps(String packageName, UserHandle ofcUser)
	{
		long serialNumber = UserManagerHelper.getInstance().getSerialNumberForUser(ofcUser);

		// The package leaves installedAppPackages for every profile, even though the rest of the
		// method filters by one profile.
		installedAppPackages.remove(packageName);
		
		ArrayList<LauncherItem> removeItems = new ArrayList<>();
		ArrayList<LauncherItem> removeWidgets = new ArrayList<>();
		
		// Items match only when both package and profile serial agree, so the same app in another
		// profile is kept.
		for(LauncherItem item : allAppsItems)
		{
			if(packageName.equals(item.getPackageName()) && (serialNumber == item.getSerial()))
			{
				removeItems.add(item);
				if(AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "remove app item : " + item.getKey());
			}
		}
		
		for(LauncherItem item : removeItems)
		{
			allAppsItems.remove(item);
			// The list is edited without a lock but the map removal is locked, keeping allAppsMap
			// readers consistent.
			synchronized(ALL_APPS_LOCK)
			{
				allAppsMap.remove(item.getKey());
			}
			
			// Usage stats for the removed key are dropped too.
			RecentAppManager.getInstance().removeDeleteAppStat(item.getKey());
		}
		
		for(LauncherItem item : allWidgetsItems)
		{
			if(packageName.equals(item.getPackageName()) && (serialNumber == item.getSerial()))
			{
				removeWidgets.add(item);
				if(AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "remove widget item : " + item.getKey());
			}
		}
		
		if(removeWidgets.size() > 0)
			allWidgetsItems.removeAll(removeWidgets);		
		
		ArrayList<LauncherActivityInfo> removeActivityInfos = new ArrayList<>();
		ArrayList<AppWidgetProviderInfo> removeWidgetInfos = new ArrayList<>();
		
		for(LauncherActivityInfo info : appInfoList)
		{
			if(info.getComponentName().getPackageName().equals(packageName))
			{
				UserHandle user = info.getUser();
				// Activity infos are matched by comparing profile serials, as the items were
				// above.
				if(UserManagerHelper.getInstance().getSerialNumberForUser(user) == serialNumber)
					removeActivityInfos.add(info);
			}
		}
		if(removeActivityInfos.size() > 0)
		{
			appInfoList.removeAll(removeActivityInfos);
			for(LauncherActivityInfo info : removeActivityInfos)
			{
				String key = ShortCut.getKey(info);
				appInfoMap.remove(key);
				if(AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "remove app info : " + key);
			}
		}
		
		// Provider infos are not filtered by user here, so they are purged only when the uninstall
		// is for the serial-0 profile.
		if(serialNumber == 0)
		{
			for(AppWidgetProviderInfo inf : appWidgetInfoList)
			{
				if(inf.provider.getPackageName().equals(packageName))
				{
					removeWidgetInfos.add(inf);
				}
			}
			if(removeWidgetInfos.size() > 0)
			{
				appWidgetInfoList.removeAll(removeWidgetInfos);
				for(AppWidgetProviderInfo info : removeWidgetInfos)
				{
					String key = WidgetPreview.getKey(info);
					appWidgetInfoMap.remove(key);
					if(AppLogger.canLog)
						AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "remove widget info : " + key);
				}
			}
		}
				
		// Events and the save below happen only when something was actually removed.
		if(removeItems.size() > 0)
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APPS_REMOVED, removeItems);

		if(removeWidgets.size() > 0)
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_WIDGET_REMOVED, removeWidgets);

		if((removeItems.size() > 0) || (removeWidgets.size() > 0))
			LoadAppListCommand.saveLauncherItems(allAppsItems, allWidgetsItems);
		
	}
	
	public void checkUpdatedApps(String packageName, UserHandle ofcUser)
	{
		// The activity list is always refreshed; provider info is refreshed only when no user is
		// given.
		ActivityListTask task = new ActivityListTask(packageName, ofcUser);
		task.setOnCommandResult(new AppListUpdateHandler(this));
		task.execute();
		
		if(ofcUser == null)
		{
			WidgetInfoTask widgetTask = new WidgetInfoTask(packageName);
			widgetTask.setOnCommandResult(new WidgetListUpdateHandler(this));
			widgetTask.execute();
		}
	}
		
	public static int getIndexOfLauncherItem(ArrayList<LauncherItem> items, LauncherItem item)
	{
		// Relies on LauncherItem equality, returning -1 when absent.
		return items.indexOf(item);
	}
	
	public ArrayList<LauncherActivityInfo> findLauncherActivityInfoListWithPackageName(String packageName, UserHandle user)
	{
		ArrayList<LauncherActivityInfo> list = new ArrayList<>();
		if(appInfoList != null)
		{
			UserManagerHelper helper = UserManagerHelper.getInstance();
			// Profiles are compared by serial number rather than by handle identity.
			long serialNumber = helper.getSerialNumberForUser(user);
			
			for(LauncherActivityInfo info : appInfoList)
			{
				if(serialNumber != helper.getSerialNumberForUser(info.getUser()))
					continue;
				
				if(packageName.equals(info.getComponentName().getPackageName()))
					list.add(info);
			}
		}
		
		return list;
	}
	
	public LauncherActivityInfo findLauncherActivityInfoWithPackageName(String packageName, UserHandle user)
	{
		// Returns the first matching activity in list order, or null if none or not loaded.
		if(appInfoList == null)
			return null;

		UserManagerHelper helper = UserManagerHelper.getInstance();
		long serialNumber = helper.getSerialNumberForUser(user);
		for(LauncherActivityInfo info : appInfoList)
		{
			if(serialNumber != helper.getSerialNumberForUser(info.getUser()))
				continue;
			
			if(packageName.equals(info.getComponentName().getPackageName()))
				return info;
		}
		
		return null;
	}
	
	public ArrayList<LauncherItem> findLauncherItemListWithPackageName(String packageName, UserHandle user)
	{
		ArrayList<LauncherItem> list = new ArrayList<>();
		if(allAppsItems != null)
		{
			// When user is null the serial test below is skipped and items from every profile are
			// returned.
			long serialNumber = UserManagerHelper.getInstance().getSerialNumberForUser(user);

			for(LauncherItem item : allAppsItems)
			{
				if(packageName.equals(item.getPackageName()))
				{
					if((user == null) || serialNumber == item.getSerial())
						list.add(item);
				}
			}
		}
		
		return list;
	}
	

	public LauncherItem findLauncherItem(String key)
	{
		// The null check is outside the lock; the lookup itself is locked.
		if(allAppsMap == null)
			return null;
		
		synchronized(ALL_APPS_LOCK)
		{
			return allAppsMap.get(key);
		}
	}
	
	public LauncherActivityInfo findLauncherActivityInfo(String key)
	{
		if(appInfoMap == null)
			return null;
		
		// On a cache miss the activity is resolved from the key; when found it is cached in the
		// map, added to the list if that component is not there, and its launcher item is marked
		// available with an event.
		LauncherActivityInfo info = appInfoMap.get(key);
		if(info == null)
		{
			info = queryLauncherActivityInfo(key);
			if(info != null)
			{
				appInfoMap.put(key, info);
				if(getIndexOfLauncherActivityInfo(appInfoList, info) == -1)
					appInfoList.add(info);
				
				if(AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "fill launcher item : " + key);
				LauncherItem launcherItem = findLauncherItem(key);
				if(launcherItem != null)
				{
					ArrayList<LauncherItem> list = new ArrayList<>();
					list.add(launcherItem);
					launcherItem.setAvailable(true);
					EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APP_ITEM_INFO_ENABLED, list);
				}
			}
		}
			
		return info;
	}
	
	public static int getIndexOfLauncherActivityInfo(ArrayList<LauncherActivityInfo> items, LauncherActivityInfo info)
	{
		// Matches by package and class only, ignoring the user, so the same component under
		// another profile counts as present; e.g. a match at the third element returns 2.
		ComponentName compName = info.getComponentName();
		String packageName = compName.getPackageName();
		String className = compName.getClassName();
		
		int index = -1;
		for(LauncherActivityInfo itm : items)
		{
			index += 1;
			ComponentName compName2 = itm.getComponentName();
			if(packageName.equals(compName2.getPackageName()) && className.equals(compName2.getClassName()))
				return index;
		}
		
		return -1;
	}
	
	public static int getIndexOfAppWidgetProviderInfo(ArrayList<AppWidgetProviderInfo> items, AppWidgetProviderInfo info)
	{
		// Same component match as above, for widget providers.
		String packageName = info.provider.getPackageName();
		String appName = info.provider.getClassName();
		
		int index = -1;
		for(AppWidgetProviderInfo itm : items)
		{
			index += 1;
			if(packageName.equals(itm.provider.getPackageName()) && appName.equals(itm.provider.getClassName()))
				return index;
		}
		
		return -1;
	}
	
	// 사용 기록(usageMap) 기준으로 정렬한다.
	public void sortLauncherActivityInfoListByFavorite(ArrayList<LauncherActivityInfo> list)
	{
		// Sorts the caller's list in place.
		if(usageMap == null)
			return;

		Collections.sort(list, new UsageTimeComparator(this));
	}
	  
	public LauncherActivityInfo queryLauncherActivityInfo(String key)
	{
		if(key == null)
			return null;
		
		// A trailing "|serial" picks the profile and is stripped before the rest is parsed, e.g. a
		// suffix "|10" selects serial 10; with no "|" serial 0 is used, and a non-numeric suffix
		// makes Long.valueOf throw.
		int delimIndex = key.lastIndexOf('|');
		UserHandle user;
		if(delimIndex != -1)
		{
			String subkey = key.substring(delimIndex + 1);
			long serialNumber = Long.valueOf(subkey);
			user = UserManagerHelper.getInstance().getUserForSerialNumber(serialNumber);
			key = key.substring(0, delimIndex);
		}
		else
			user = UserManagerHelper.getInstance().getUserForSerialNumber(0);
		
		if(user == null)
			return null;

		String pkgName = ShortCut.getPackageNameFromKey(key);
		if(pkgName == null)
			return null;
		
		// The class name is everything after the package name and one separator character.
		String className = key.substring(pkgName.length() + 1);  // package 뒤의 구분자는 제외시킨다.

		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkgName, className));
		return ActivityListProvider.getInstance().resolveActivity(intent, user);
	}
	
	public final void checkImageMigration()
	{
		// Does nothing until categories are checked, so notifyCategoryChecked drives the first
		// call.
		if(!categoriesChecked)
			return;
		
		TileLauncherManager mgr = TileLauncherManager.getInstance();
		mgr.init();
		
		Context context = AppBase.getInstance().getContext();
		boolean migrated = SharedPrefs.getConfigBool(context, "app.image.migrate.check", false);
		
		// With the migration flag already set the model opens at once; otherwise the migration
		// task runs and its listener continues.
		if(migrated)
			setState(FolderState.Opened);
		else
		{
			PhotoMigrationTask task = new PhotoMigrationTask();
			task.setOnCommandResult(new MigrateCheckListener(this));
			task.execute();
		}
	}
	
	public void notifyCategoryChecked()
	{
		// One-shot: a second notification does not rerun the migration check.
		if(categoriesChecked)
			return;
		
		categoriesChecked = true;
		checkImageMigration();
	}

	public void requestFavorites()
	{
		// 2419200000 ms is 28 days of usage history requested from the task.
		UsageStatsTask task = new UsageStatsTask(2419200000L);
		task.setOnCommandResult(new UsageResultListener(this));
		task.execute();
	}
	
	public ArrayList<LauncherActivityInfo> getAppInfoList() { return appInfoList; }
	public ArrayList<AppWidgetProviderInfo> getAppWidgetInfoList() { return appWidgetInfoList; }
	
	public ArrayList<AppWidgetProviderInfo> getInternalGalleryList() { return internalGalleryList; }
	public ArrayList<AppWidgetProviderInfo> getInternalHiddenList() { return internalHiddenList; }
	public ArrayList<AppWidgetProviderInfo> getInternalPaletteList() { return internalPaletteList; }
	public ArrayList<AppWidgetProviderInfo> getInternalTilePaletteList() { return internalTilePaletteList; }
	
	public boolean startActivityWithLauncherActivityInfo(Context context, LauncherActivityInfo info)
	{
		// The app is unblocked before launch; a null info skips this and then fails inside the
		// try, so false is returned.
		if(info != null)
			BlockListManager.getInstance().removeBlockLauncherItemKey(ShortCut.getKey(info));

		try
		{
			ActivityListProvider.getInstance().startActivityForProfile(info.getComponentName(), info.getUser(), null, null);
			RecentAppManager.getInstance().addExecStat(info, false);

			// call 화면 이동 시 badge 없앤다.
			String callActivityName = "com.samsung.android.dialer_com.samsung.android.dialer.DialtactsActivity";
			// The badge is cleared only for one fixed dialer activity key.
			if(ShortCut.getKey(info).equals(callActivityName))
				BadgeHelper.clearBadgeCount(context, info.getComponentName());

			return true;
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}

		return false;
	}
		
	public boolean isWidgetAlive(int widgetId)
	{
		// host view들 중에서 해당 widget id 가 있는지 확인한다. 
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			int[] ids = widgetHost.getAppWidgetIds();
			if(ids != null)
			{
				for(int id : ids)
				{
					if(id == widgetId)
						return true;
				}
			}
			return false;
		}
		
		return true;
	}


	public final void handleFailedWidgetCreation(WidgetCreateInfo creteInfo)
	{
		if(AppLogger.canLog)
			AppLogger.writeLog("WidgetX", "handleFailedWidgetCreation : " + creteInfo);
		
		// Internal providers have no system widget id to free, so only system widgets release
		// their id; a null info does nothing.
		if(creteInfo != null)
		{
			AppWidgetProviderInfo info = creteInfo.getProviderInfo();
			if((info != null) && (!(info instanceof InternalWidgetProviderInfo)))
				widgetHost.deleteAppWidgetId(creteInfo.getWidgetId());
		}
	}


	public void completeAddAppWidget(WidgetCreateInfo creteInfo)
	{
		if(creteInfo == null)
			return;
		
		if(AppLogger.canLog)
			AppLogger.writeLog("WidgetX", "completeAddAppWidget : " + creteInfo);
		
		AppletCreateInfo appletCreateInfo = creteInfo.getAppletCreateInfo();
		// A listener-backed applet gets the id and temporary flag and is notified directly;
		// otherwise a widget-created event is broadcast.
		if((appletCreateInfo != null) && (appletCreateInfo.getListener() != null))
		{
			appletCreateInfo.setAppWidgetId(creteInfo.getWidgetId());
			if(creteInfo instanceof PreviewWidgetCreateInfo)
				appletCreateInfo.setTemporary(((PreviewWidgetCreateInfo) creteInfo).isTemporary());
			appletCreateInfo.getListener().onAppletCreateReady(appletCreateInfo);
		}
		else
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_WIDGET_CREATED, creteInfo);
	}
	
	public void destoryWidget(int widgetId)
	{
		widgetHost.deleteAppWidgetId(widgetId);
	}
	
	public final void handlePendingWidgetInfo(WidgetCreateInfo creteInfo, boolean needConfigure)
	{
		// Stored so the result of a later bind request knows whether to configure.
		configureRequested = needConfigure;
		
		Context context = AppBase.getInstance().getContext();
		String widgetPn = creteInfo.getProviderInfo().provider.getPackageName();
		String thisPn = AppBase.getInstance().getPackageName();
		// Providers from this app are internal and need no system binding.
		if(thisPn.equals(widgetPn))
		{
			if(AppLogger.canLog)
				AppLogger.writeLog("WidgetX", "handlePendingWidgetInfo : internal" + creteInfo);
			
			addAppWidget(creteInfo, false);
		}
		else
		{
			int appWidgetid = creteInfo.getWidgetId();
			
			if(AppLogger.canLog)
				AppLogger.writeLog("WidgetX", "handlePendingWidgetInfo : system - " + creteInfo);
	
			AppWidgetProviderInfo info = creteInfo.getProviderInfo();
			AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
			// When binding is not silently allowed, the info is parked by id and a bind intent is
			// broadcast for the UI to start; the flow resumes in onActivityResult with
			// REQ_APP_WIDGET_BIND.
			if(!widgetManager.bindAppWidgetIdIfAllowed(appWidgetid, info.provider))
			{
				if(AppLogger.canLog)
					AppLogger.writeLog("WidgetX", "handlePendingWidgetInfo : bind fail - " + creteInfo);
				
				Integer addKey = creteInfo.getWidgetId();
				pendingWidgetInfoMap.put(addKey, creteInfo);
				
				Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
	
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetid);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
				 
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APP_WIDGET_BIND, intent);
			}
			else
			{
				addAppWidget(creteInfo, needConfigure);
			}
		}
	}

	public void requestCreateWidget(WidgetPreview preview, int cellWidth, int cellHeight, ItemBundle bundle, boolean isTemporary, boolean userAction)
	{
		// Each request allocates a fresh id from the host; a failed creation frees it through
		// handleFailedWidgetCreation.
		int appWidgetId = widgetHost.allocateAppWidgetId();
		PreviewWidgetCreateInfo creteInfo = new PreviewWidgetCreateInfo(appWidgetId, preview, cellWidth, cellHeight, bundle, isTemporary);
		handlePendingWidgetInfo(creteInfo, userAction);
	}
	
	public void requestCreateWidget(ItemControl control, AppWidgetProviderInfo info, boolean userAction)
	{
		if(AppLogger.canLog)
			AppLogger.writeLog("WidgetX", "requestCreateWidget : " + control);
		
		int appWidgetId = widgetHost.allocateAppWidgetId();
		WidgetCreateInfo creteInfo = new ControlWidgetCreateInfo(appWidgetId, info, control);
		
		handlePendingWidgetInfo(creteInfo, userAction);
	}

	public void requestCreateWidget(WidgetCreateInfo creteInfo)
	{
		// A provider with a configure activity is treated as needing configuration.
		boolean needConfigure = (creteInfo.getProviderInfo().configure != null);
		handlePendingWidgetInfo(creteInfo, needConfigure);
	}
	
	public final void addAppWidget(WidgetCreateInfo creteInfo, boolean userAction)
	{
		try
		{
			if(AppLogger.canLog)
				AppLogger.writeLog("WidgetX", "addAppWidgetImpl : " + creteInfo);
			
			AppWidgetProviderInfo info = creteInfo.getProviderInfo();
			// Configuration runs only when both userAction is set and the provider declares a
			// configure activity.
			if(userAction && (info.configure != null))
			{
				 if(AppLogger.canLog)
					 AppLogger.writeLog("WidgetX", "need configure : " + creteInfo);
				 
				// Parked before launching so onActivityResult can find the info by widget id.
				pendingWidgetInfoMap.put(creteInfo.getWidgetId(), creteInfo);
				widgetHost.startAppWidgetConfigureActivityForResult(mainActivity, creteInfo.getWidgetId(), 0, LauncherHelper.REQ_CONFIGURE_APP_WIDGET, null);
			}
			else
			{
				completeAddAppWidget(creteInfo);
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	public void trySecurityException(int appWidgetId)
	{
		// Completes a parked widget without bind or configure; unknown ids are ignored.
		WidgetCreateInfo creteInfo = pendingWidgetInfoMap.remove(appWidgetId);
		if(creteInfo == null)
			return;
		
		completeAddAppWidget(creteInfo);
	}
	
	public static boolean checkUsageStatOn(Context context)
	{
		try
		{
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppBase.getInstance().getPackageName(), 0);
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
			// MODE_DEFAULT defers to the manifest permission, where 0 means granted; any other
			// mode, or any exception, gives false.
			if(mode == AppOpsManager.MODE_DEFAULT)
				return ( context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == 0);
			else if(mode == AppOpsManager.MODE_ALLOWED)
				return true;
		}
		catch(Throwable ex)
		{
		}
		
		return false;
	}
	
	public void updateAppList(LoadAppListCommand cmd)
	{
		// References are replaced, not merged, so earlier lists are dropped.
		appInfoList = cmd.getAppInfoList();
		appInfoMap = cmd.getAppInfoMap();
		appWidgetInfoList = cmd.getAppWidgetInfoList();
		appWidgetInfoMap = cmd.getAppWidgetInfoMap();
		
		// internal widget(palette, gallery, hidden)도 추가한다.
		for(AppWidgetProviderInfo info : internalPaletteList)
			appWidgetInfoMap.put(WidgetPreview.getKey(info), info);
		for(AppWidgetProviderInfo info : internalGalleryList)
			appWidgetInfoMap.put(WidgetPreview.getKey(info), info);
		for(AppWidgetProviderInfo info : internalHiddenList)
			appWidgetInfoMap.put(WidgetPreview.getKey(info), info);
		
		allAppsItems = cmd.getAllAppsItems();
		allWidgetsItems = cmd.getAllWidgetsItems();
		
		synchronized(ALL_APPS_LOCK)
		{
			allAppsMap = cmd.getAllAppsMap();
		}
		
		// Sent only after every field has been replaced, so listeners see a consistent model.
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APP_LIST_CHANGED, null);
	}
	
	// internal widget을 등록한다. 
	public AppWidgetProviderInfo registerInternalWidget(LoadImageCommand type, String widgetClassName, int target, int minWidth, int minHeight, int minResizeWidth, int minResizeHeight, String label, int cType, int previewImage)
	{
		// The min sizes are divided by density, e.g. 300 at density 2.0 becomes 150; resizeMode
		// carries target and the category is -1.
		if(widgetClassName == null)
			return null;
		
		Context context = AppBase.getInstance().getContext();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float density = metrics.density;
		
		InternalWidgetProviderInfo fakeInfo = new InternalWidgetProviderInfo();
		fakeInfo.widgetCategory = -1;
		fakeInfo.provider = new ComponentName(context.getPackageName(), widgetClassName);
		fakeInfo.previewImage = previewImage;
		fakeInfo.minWidth = (int) (minWidth / density);
		fakeInfo.minHeight = (int) (minHeight / density);
		fakeInfo.minResizeWidth = (int) (minResizeWidth / density);
		fakeInfo.minResizeHeight = (int) (minResizeHeight / density);
		fakeInfo.label = label;
		fakeInfo.setcType(cType);
		fakeInfo.resizeMode = target;
		
		switch(type)
		{
			case Palette:
				internalPaletteList.add(fakeInfo);
				
				// Tile-mode palettes also go into the tile list; a type not handled by the switch
				// is returned but not stored.
				if(LauncherHelper.isTileModePalette(fakeInfo.getcType()))
					internalTilePaletteList.add(fakeInfo);
				break;
				
			case Gallery:
				internalGalleryList.add(fakeInfo);
				break;
				
			case Hidden:
				internalHiddenList.add(fakeInfo);
				break;
		}
		
		return fakeInfo;
	}
	
	public void clearInternalWidgets()
	{
		internalGalleryList.clear();
		internalHiddenList.clear();
		internalPaletteList.clear();
		internalTilePaletteList.clear();
	}
	
	public boolean isInstalledApp(String pkgName)
	{
		// Any non-null value means installed.
		if(installedAppPackages == null)
			return false;

		return installedAppPackages.get(pkgName) != null;
	}
	
	public ArrayList<LauncherItem> getAllAppsItems() { return allAppsItems; }
	public ArrayList<LauncherItem> getAllWidgetsItems() { return allWidgetsItems; }
	
	public LauncherActivityInfo getSelfInfo()
	{
		Context context = AppBase.getInstance().getContext();
		String packageName = context.getPackageName();
		// The serial-0 profile is used to look up this app's own activity.
		UserHandle user = UserManagerHelper.getInstance().getUserForSerialNumber(0);
		
		return findLauncherActivityInfoWithPackageName(packageName, user);		
	}

	public boolean isInternalWidget(AppWidgetProviderInfo info)
	{
		return (info instanceof InternalWidgetProviderInfo);
	}
	
	public HashMap<String, UsageTime> getUsageMap() { return usageMap; }
	public boolean hasAppUsageInfo() { return appUsageInfoLoaded; }
	
	public boolean initLoadedPaletteObject(ArrayList<PaletteObject> objects, LauncherPalette parent)
	{
		boolean needSave = false;
		
		// Iterates a copy so shortcuts can be removed from objects during the loop.
		ArrayList<PaletteObject> copy = new ArrayList<>(objects);
		for(PaletteObject obj : copy)
		{
			// Every object gets the parent palette; folder children get null through the recursive
			// call.
			obj.setParentPalette(parent);
			
			switch(obj.getObjectType())
			{
				case ShortCut:
				{
					ShortCut inf = (ShortCut) obj; 
					String key = inf.getSrcId();					
					
					LauncherItem item;
					synchronized(ALL_APPS_LOCK)
					{
						item = allAppsMap.get(key);
					}
					// A miss may be the same app under a changed profile; finding it asks the
					// caller to save, though the shortcut's source id is not rewritten here.
					if(item == null)
					{
						// 변경된(UserHandle변경) 아이템이 있는지 찾아본다.
						item = LauncherModel.getInstance().findChangedLauncherItemWithKey(key);
						if(item != null)
							needSave = true;
					}
					
					// Shortcuts with no matching app are kept only if they carry their own image.
					if((item == null) && (inf.getImageSrc() == null))
					{
						objects.remove(obj);
						if(AppLogger.canLog)
							AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "initLoadedPaletteObject remove : " + key);
						
						needSave = true;
					}
					break;
				}
				case Folder:
					Folder folder = (Folder) obj;
					// Recurses into the folder, whose children may then be removed the same way.
					if(initLoadedPaletteObject(folder.getObjects(), null))
						needSave = true;
					break;
			}
			
		}
		
		return needSave;
	}

	public boolean isNeedSwieUpPassTouch() { return needSwipeUpPassTouch; }
	
	public void setNeedSwieUpPassTouch(boolean set)	{ needSwipeUpPassTouch = set; }

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		WidgetCreateInfo creteInfo;
		switch (requestCode)
		{
			case LauncherHelper.REQ_CONFIGURE_APP_WIDGET:
				// widget configure 화면의 결과
				if (data != null)
				{
					// A missing id extra gives -1.
					int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					creteInfo = pendingWidgetInfoMap.remove(appWidgetId);
				}
				else
				{
					creteInfo = null;
					// With no result data, the single parked entry is used only if exactly one is
					// pending; otherwise the result cannot be matched.
					if(pendingWidgetInfoMap.size() == 1)
					{
						Iterator<Integer> iterator = pendingWidgetInfoMap.keySet().iterator();
						if(iterator.hasNext())
							creteInfo = pendingWidgetInfoMap.remove(iterator.next());
					}
				}
				
				// Anything but an OK result with a known info goes to the failure path, which
				// frees the widget id.
				if((resultCode == Activity.RESULT_OK) && (creteInfo != null))
					completeAddAppWidget(creteInfo);
				else
					handleFailedWidgetCreation(creteInfo);

				return true;
				
			case LauncherHelper.REQ_APP_WIDGET_BIND:
				// widget bind 권한 요청의 결과
				if (data != null)
				{
					int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					creteInfo = pendingWidgetInfoMap.remove(appWidgetId);
				}
				else
					creteInfo = null;
				
				if((resultCode == Activity.RESULT_OK) && (creteInfo != null))
					addAppWidget(creteInfo, configureRequested);
				else
					handleFailedWidgetCreation(creteInfo);
				
				return true;
		}
		
		// Other request codes are left for the caller to handle.
		return false;
	}	
}
