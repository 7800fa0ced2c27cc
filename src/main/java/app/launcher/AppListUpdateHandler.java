/*
 * Merges a fresh list of launchable activities for one package and user into LauncherModel's
 * shared collections after an ActivityListTask finishes. Each new activity is matched by key
 * against the model's existing items for that package. Known keys are updated and unknown keys are
 * added, while one old activity replaced by one new activity counts as a class rename. Old keys
 * left unmatched are removed. Listeners then get removed, added, updated and class-changed events
 * in that order, and the item list is saved when something was added or renamed.
 */
package app.launcher;

import android.content.pm.LauncherActivityInfo;
import android.os.UserHandle;
import android.util.Pair;

import app.launcher.task.ActivityListTask;
import app.launcher.task.LoadAppListCommand;
import app.ui.AppLogger;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppListUpdateHandler implements OnCommandCompletedListener {
	/**
	 * Model whose maps and lists are changed in place; only the writes to allAppsMap are wrapped
	 * in ALL_APPS_LOCK.
	 */
	public final LauncherModel launcherData;
	
	public AppListUpdateHandler(LauncherModel launcherData) {
		this.launcherData = launcherData;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
        // Set only when a key is new to the package (added or renamed), so updates or removals
        // alone do not trigger the save at the end.
        boolean changed = false;
        ActivityListTask task = (ActivityListTask) cmd;
        LauncherModel launcherData = this.launcherData;
        if (task.isSucceeded() == false) return;

		ArrayList<LauncherItem> addedList = new ArrayList<LauncherItem>();
		ArrayList<LauncherItem> updatedList = new ArrayList<LauncherItem>();
		List<LauncherActivityInfo> newList = task.getLauncherActivityInfo();
		
		// An empty result returns before the comparison, so nothing is added, updated or removed
		// for that package.
		if (newList.size() == 0) return;

		Integer index;
		LauncherItem item;

        String province = task.getPackageName();
        UserHandle userHandle = task.getUserHandle();
        ArrayList<LauncherItem> oldList = launcherData.findLauncherItemListWithPackageName(province, userHandle);
		// Keys still in oldMap after the loop are the activities that disappeared.
		HashMap<String, LauncherItem> oldMap = new HashMap<String, LauncherItem>();
		for (LauncherItem pi : oldList) {
			oldMap.put(pi.getKey(), pi);
		}

		Pair<String, String> classChanged = null;
		String oldSrcId, newSrcId;
		LauncherActivityInfo oldInfo;

		for (LauncherActivityInfo component : newList) {
            newSrcId = ShortCut.getKey(component);
			item = new LauncherItem(component);
			
			if (oldMap.get(newSrcId) != null) {
				oldMap.remove(newSrcId);
				// update
                launcherData.appInfoMap.put(newSrcId, component);
				// The old entry is removed and the new info appended at the end, so updated apps
				// move within the list.
				index = LauncherModel.getIndexOfLauncherActivityInfo(launcherData.appInfoList, component);
				if (index != -1) {
					// replace old info
                    launcherData.appInfoList.remove(index.intValue());
                    launcherData.appInfoList.add(component);
					updatedList.add(item);
					if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "app updated : " + newSrcId);
				} else {
					// 유효하지 않은 comp name으로부터 activityInfo를 얻은 경우
                    launcherData.appInfoList.add(component);
					addedList.add(item);
					if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "app updated : " + newSrcId + "(invalid)");
				}
			} else {
				
				// Both lists hold one entry and the old key is still unmatched. Example: a package
				// whose only activity key was A now reports only B. A is then renamed to B in
				// allAppsMap, allAppsItems, appInfoMap and appInfoList instead of being removed
				// and added again.
				if (oldList.size() == 1 && newList.size() == 1 && oldMap.size() == 1) {
					// single app의 class가 바뀐 케이스로 간주.
					LauncherItem oldItem = oldList.get(0);
					oldSrcId = oldItem.getKey();
					classChanged = new Pair<String, String>(oldItem.getKey(), newSrcId);
					// Clearing oldMap keeps A out of the removed list; the renamed item is also
					// left out of addedList.
					oldMap.clear();

					synchronized (LauncherModel.ALL_APPS_LOCK) {
                        launcherData.allAppsMap.remove(oldSrcId);
                        launcherData.allAppsMap.put(newSrcId, item);
					}
                    launcherData.allAppsItems.remove(oldItem);
					// The indexOf check skips the add when allAppsItems already reports the item
					// as present.
					if (launcherData.allAppsItems.indexOf(item) == -1) launcherData.allAppsItems.add(item);

					// app info list update
                    launcherData.appInfoMap.remove(oldSrcId);
                    launcherData.appInfoMap.put(newSrcId, component);
					oldInfo = launcherData.findLauncherActivityInfo(oldSrcId);
                    launcherData.appInfoList.remove(oldInfo);
                    index = LauncherModel.getIndexOfLauncherActivityInfo(launcherData.appInfoList, component);
					if (index == -1) launcherData.appInfoList.add(component);

					if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "app class changed : " + oldSrcId + " -> " + newSrcId);
				}
				else {
					// new app : add new one
					synchronized (LauncherModel.ALL_APPS_LOCK) {
                        launcherData.allAppsMap.put(newSrcId, item);
					}
					if (launcherData.allAppsItems.indexOf(item) == -1) launcherData.allAppsItems.add(item);

                    launcherData.appInfoMap.put(newSrcId, component);
					// app info list update
					index = LauncherModel.getIndexOfLauncherActivityInfo(launcherData.appInfoList, component);
					if (index == -1) launcherData.appInfoList.add(component);
					addedList.add(item);

					if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "app added : " + newSrcId);
				}
                changed = true;
			}
		}

		// Each leftover item is dropped from allAppsItems, allAppsMap and appInfoList, and its
		// recent-use stats are cleared. One removal event then carries all of them.
		if (oldMap.size() > 0) {
			ArrayList<LauncherItem> removedList = new ArrayList<LauncherItem>(oldMap.values());

			for (LauncherItem deletedInfo: removedList) {
				// old app의 class가 바뀌지 않은 경우 삭제
				String key = deletedInfo.getKey();
                launcherData.allAppsItems.remove(deletedInfo);
				synchronized (LauncherModel.ALL_APPS_LOCK) {
                    launcherData.allAppsMap.remove(key);
				}
				RecentAppManager.getInstance().removeDeleteAppStat(key);

				oldInfo = (LauncherActivityInfo) launcherData.appInfoMap.get(key);
				if (oldInfo != null) {
					launcherData.appInfoList.remove(oldInfo);
				}
			}
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APPS_REMOVED, removedList);
		}

        if (addedList.size() > 0) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APPS_ADDED, addedList);
		}

        // Marks the package as installed whether or not anything changed.
        launcherData.installedAppPackages.put(province, true);

        if (updatedList.size() > 0) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APPS_UPDATED, updatedList);
            for (LauncherItem app: updatedList) {
				// appInfoMap already holds the new info here, so the name cache is refreshed from
				// it.
				oldInfo = (LauncherActivityInfo) launcherData.appInfoMap.get(app.getKey());
				if (oldInfo != null) {
                    AppNameCache.getInstance().updateAppName(oldInfo);
				}
				
				// Clears both cached icon entries for the key, with suffixes @0 and @2, so updated
				// apps are not served from the cache.
				AppPrefs.getInstance();
				IconShaper.getInstance().removeCache(app.getKey() + "@0");
				AppPrefs.getInstance();
				IconShaper.getInstance().removeCache(app.getKey() + "@2");
			}
		}

        // Recent-use stats move to the new key before listeners hear of the rename.
        if (classChanged != null) {
            RecentAppManager.getInstance().updateClassNameChangedApp(classChanged.first, classChanged.second);
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APP_CLASSNAME_CHANGED, classChanged);
        }

        if (changed) {
            LoadAppListCommand.saveLauncherItems(launcherData.allAppsItems, launcherData.allWidgetsItems);
        }
	}
}
