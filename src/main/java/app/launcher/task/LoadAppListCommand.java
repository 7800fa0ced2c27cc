/*
 * Builds the launcher's app and widget item lists and reconciles them with what is installed. The
 * constructor either copies the model's current lists, when the folder is Opened, or leaves them
 * null so handleCommand reads them from LauncherItems2.dat, migrating an older LauncherItems.dat
 * first. handleCommand drops duplicate keys and matches items against the launcher activities of
 * every user profile and against widget providers plus custom shortcuts. It adds new items,
 * replaces, removes or disables ones with nothing installed, and saves only if the lists changed.
 * Fire reports new and disabled apps as events and, while retries remain, schedules a delayed
 * reload.
 */
package app.launcher.task;

import app.launcher.AppNameCache;
import app.launcher.FolderState;
import app.launcher.LauncherModel;
import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.AppLogger;
import app.ui.AppUtils;
import app.ui.FileUtil;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import app.compat.ActivityListProvider;
import app.shortcut.CustomShortcutInfo;
import app.compat.CustomShortcutRequest;
import app.shortcut.UserManagerHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import app.launcher.LauncherHelper;

public class LoadAppListCommand extends ThreadCommand {
    /**
     * Inital leaves newAppItems and disabledItems null, so Fire sends no events and schedules no
     * retry; every other mode collects both lists.
     */
    public final AppListCommandType mode;

    public ArrayList<LauncherItem> allAppsItems;
    public ArrayList<LauncherItem> allWidgetsItems;
    public HashMap<String, LauncherItem> allAppsMap;
    public HashMap<String, LauncherItem> allWidgetsMap;
    public ArrayList<LauncherActivityInfo> appInfoList;
    public HashMap<String, LauncherActivityInfo> appInfoMap;
    public ArrayList<AppWidgetProviderInfo> appWidgetInfoList;
    public HashMap<String, AppWidgetProviderInfo> appWidgetInfoMap;
    public ArrayList<CustomShortcutInfo> customShortcuts;
    public ArrayList<LauncherItem> newAppItems;
    public ArrayList<LauncherItem> disabledItems;
    /**
     * Set only when the folder was Opened at construction; new apps are reported against this
     * snapshot alone, so while it is null newAppItems stays empty.
     */
    public HashMap<String, LauncherActivityInfo> appInfoMapSnapshot;

    /**
     * Mount starts at 10 and every other mode at 0; AppListRetryListener overwrites it for each
     * Disabled reload with the previous value minus one. A Mount run that keeps finding disabled
     * apps therefore leads to reloads holding 9, 8 and so on down to 0, ten in all, and the one at
     * 0 schedules no further reload.
     */
    public int retryCount;

    public LoadAppListCommand(AppListCommandType type) {
        mode = type;
        if (type == AppListCommandType.Mount) {
            retryCount = 10;
        } else {
            retryCount = 0;
        }

        FolderState state = LauncherModel.getInstance().getState();
        // With the folder Opened the command starts from copies of the model's lists and app info
        // map instead of the saved file. The lists are new, but they hold the same LauncherItem
        // objects, so setAvailable calls in handleCommand change items the model also holds.
        if (state == FolderState.Opened) {
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "LoadAppListCommand - " + state);
            }
            allAppsItems = new ArrayList<LauncherItem>(LauncherModel.getInstance().getAllAppsItems());
            allWidgetsItems = new ArrayList<LauncherItem>(LauncherModel.getInstance().getAllWidgetsItems());

            appInfoMapSnapshot = new HashMap<String, LauncherActivityInfo>(LauncherModel.getInstance().getAppInfoMap());

        } else {
            // In any other state allAppsItems stays null, which makes handleCommand load the lists
            // from storage.
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "LoadAppListCommand - " + state);
            }
        }
    }

    public ArrayList<LauncherItem> getAllAppsItems() {
        return allAppsItems;
    }

    public ArrayList<LauncherItem> getAllWidgetsItems() {
        return allWidgetsItems;
    }

    public HashMap<String, LauncherItem> getAllAppsMap() {
        return allAppsMap;
    }

    public HashMap<String, LauncherItem> getAllWidgetsMap() {
        return allWidgetsMap;
    }

    public ArrayList<LauncherActivityInfo> getAppInfoList() {
        return appInfoList;
    }

    public HashMap<String, LauncherActivityInfo> getAppInfoMap() {
        return appInfoMap;
    }

    public ArrayList<AppWidgetProviderInfo> getAppWidgetInfoList() {
        return appWidgetInfoList;
    }

    public HashMap<String, AppWidgetProviderInfo> getAppWidgetInfoMap() {
        return appWidgetInfoMap;
    }

    /**
     * Writes both lists under the keys apps and widgets to LauncherItems2.dat in the app's files
     * directory. The write holds the class lock that handleCommand also takes around its file
     * reads, so within this process a read from one command cannot overlap a write from another.
     */
    public static void saveLauncherItems(ArrayList<LauncherItem> allApps, ArrayList<LauncherItem> allWidgets) {
        Context context = AppBase.getInstance().getContext();
        String filename = context.getFilesDir() + "/LauncherItems2.dat";

        PersistentMap bundle = new PersistentMap();

        bundle.putPersistentArrayList("apps", allApps);
        bundle.putPersistentArrayList("widgets", allWidgets);

        synchronized (LoadAppListCommand.class) {
            PersistentStore.getInstance().writeToFile(filename, bundle);
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "saveLauncherItems");
            }
        }
    }

    @Override
    public void handleCommand() {
        // A null list means the constructor took no snapshot, so both lists come from storage;
        // either branch ends with both lists non-null, empty when nothing usable was read.
        if (allAppsItems == null) {
            Context context = AppBase.getInstance().getContext();

            String filename = context.getFilesDir() + "/LauncherItems.dat";
            String filename2 = context.getFilesDir() + "/LauncherItems2.dat";

            // The older file holds a parcelable Bundle; when it exists it is read, rewritten in
            // the PersistentMap format and then deleted, after which loads use LauncherItems2.dat.
            if (FileUtil.fileExists(filename)) {
                String path = AppBase.getInstance().getContext().getFilesDir() + "/LauncherItems.dat";

                Bundle bundle = null;

                synchronized (LoadAppListCommand.class) {
                    bundle = FileUtil.readBundleFromFile(LauncherItem.class.getClassLoader(), path);
                }
                if (bundle != null) {
                    try {
                        allAppsItems = bundle.getParcelableArrayList("apps");
                        allWidgetsItems = bundle.getParcelableArrayList("widgets");

                        if (AppLogger.canLog) {
                            AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "loadItemsFromFile");
                        }
                    } catch (Throwable t) {
                        // A failure on either key discards both lists, which then start empty
                        // below.
                        allAppsItems = null;
                        allWidgetsItems = null;
                    }
                }

                if (allAppsItems == null) {
                    allAppsItems = new ArrayList<LauncherItem>();
                }
                if (allWidgetsItems == null) {
                    allWidgetsItems = new ArrayList<LauncherItem>();
                }

                // The migration writes the new file even when both lists are empty, and only then
                // removes the legacy file.
                saveLauncherItems(allAppsItems, allWidgetsItems);
                FileUtil.deleteFileWthBackup(filename);

            } else {

                PersistentMap bundle = null;

                synchronized (LoadAppListCommand.class) {
                    bundle = PersistentStore.getInstance().readFromFile(filename2);
                }
                if (bundle != null) {
                    try {
                        allAppsItems = bundle.getPersistentArrayList("apps");
                        allWidgetsItems = bundle.getPersistentArrayList("widgets");

                        if (AppLogger.canLog) {
                            AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "loadItemsFromFile");
                        }
                    } catch (Throwable t) {
                        allAppsItems = null;
                        allWidgetsItems = null;
                    }
                }

                if (allAppsItems == null) {
                    allAppsItems = new ArrayList<LauncherItem>();
                }
                if (allWidgetsItems == null) {
                    allWidgetsItems = new ArrayList<LauncherItem>();
                }
            }
        }

        Context context = AppBase.getInstance().getContext();
        boolean saveDirty = false;
        boolean nameChanged = false;

        AppNameCache nameCache = AppNameCache.getInstance();
        allAppsMap = new HashMap<String, LauncherItem>();
        allWidgetsMap = new HashMap<String, LauncherItem>();

        // These maps start with every stored key; each key that an installed activity or widget
        // provider matches is removed below, so what remains after each scan are items with
        // nothing installed behind them.
        HashMap<String, LauncherItem> deletedAppItems = new HashMap<String, LauncherItem>(allAppsItems.size());
        HashMap<String, LauncherItem> deletedWidgetItems = new HashMap<String, LauncherItem>(allWidgetsItems.size());

        // Apps
        {
            ArrayList<LauncherItem> duplicates = null;
            allAppsMap = new HashMap<String, LauncherItem>();

            // The first item for each key goes into the map and later ones are collected as
            // duplicates. For stored keys A, B, A the second A is collected, then removed with
            // lastIndexOf, which takes the last list element equal to it, and the lists are marked
            // for saving.
            for (LauncherItem item : allAppsItems) {
                String key = item.getKey();

                if (allAppsMap.containsKey(key)) {
                    if (duplicates == null) {
                        duplicates = new ArrayList<LauncherItem>();
                    }
                    duplicates.add(item);
                } else {
                    allAppsMap.put(key, item);
                }
                deletedAppItems.put(key, item);
            }

            if (duplicates != null) {
                saveDirty = true;

                for (LauncherItem dup : duplicates) {
                    int index = allAppsItems.lastIndexOf(dup);
                    allAppsItems.remove(index);
                }
            }

            // 초기 로딩이 아닌 경우에만 새 앱/비활성 앱 목록을 만든다.
            if (mode != AppListCommandType.Inital) {
                newAppItems = new ArrayList<LauncherItem>();
                disabledItems = new ArrayList<LauncherItem>();
            }

            appInfoList = new ArrayList<LauncherActivityInfo>();
            appInfoMap = new HashMap<String, LauncherActivityInfo>();
            customShortcuts = new ArrayList<CustomShortcutInfo>();

            // 실제 설치된 어플리케이션을 조회해온다.
            UserManager manager = (UserManager)context.getSystemService(Context.USER_SERVICE);
            List<UserHandle> profiles = manager.getUserProfiles();

            ActivityListProvider provider = ActivityListProvider.getInstance();

            // Activities of every user profile are merged into appInfoList and appInfoMap; a
            // profile whose lookup throws contributes nothing, so its stored items stay in the
            // leftover set handled further down.
            for (UserHandle user : profiles) {
                List<LauncherActivityInfo> activities;
                try {
                    activities = provider.getActivityList(null, user);
                } catch (RuntimeException e) {
                    activities = new ArrayList<LauncherActivityInfo>();
                }

                for (LauncherActivityInfo info : activities) {
                    String key = ShortCut.getKey(info);

                    appInfoList.add(info);
                    appInfoMap.put(key, info);

                    // app name cache에 없으면 추가해준다.
                    if (nameCache.getAppName(info, true) == null) {
                        nameCache.getAppName(info, false);
                        // The flag makes the name cache write itself to file once, after the
                        // widget scan.
                        nameChanged = true;
                    }

                    LauncherItem item = allAppsMap.get(key);
                    // An activity with no stored item gets a new LauncherItem appended to
                    // allAppsItems; a stored one is taken off the leftover set and marked
                    // available, which clears an unavailable mark left by an earlier run.
                    if (item == null) {
                        if (AppLogger.canLog) {
                            AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "New app item found : " + key);
                        }
                        item = new LauncherItem(info);
                        allAppsMap.put(key, item);
                        allAppsItems.add(item);
                        saveDirty = true;
                    } else {
                        deletedAppItems.remove(key);
                        item.setAvailable(true);
                    }

                    // 이전 목록에 없던 앱만 새 항목으로 추가한다.
                    if (newAppItems != null && appInfoMapSnapshot != null && !appInfoMapSnapshot.containsKey(key)) {
                        // Without a snapshot nothing is reported here, even for items created just
                        // above.
                        newAppItems.add(item);
                    }
                }
            }

            // Custom shortcut activities are queried only for the user with serial number 0; a
            // failure is printed and the widget scan continues with whatever was collected.
            UserHandle mainUser = UserManagerHelper.getInstance().getUserForSerialNumber(0);

            try {
                List<CustomShortcutInfo> list = ActivityListProvider.getInstance().getCustomShortcutActivityList(new CustomShortcutRequest(null, mainUser));
                if (list != null) {
                    for (CustomShortcutInfo info : list) {
                        customShortcuts.add(info);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // Widgets
        {
            ArrayList<LauncherItem> duplicates = null;

            allWidgetsMap = new HashMap<String, LauncherItem>();

            for (LauncherItem item : allWidgetsItems) {
                String key = item.getKey();

                if (allWidgetsMap.containsKey(key)) {
                    if (duplicates == null) {
                        duplicates = new ArrayList<LauncherItem>();
                    }
                    duplicates.add(item);
                } else {
                    allWidgetsMap.put(key, item);
                }
                deletedWidgetItems.put(key, item);
            }

            if (duplicates != null) {
                saveDirty = true;

                for (LauncherItem dup : duplicates) {
                    int index = allWidgetsItems.lastIndexOf(dup);
                    allWidgetsItems.remove(index);
                }
            }

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            if (widgetManager == null) {
                appWidgetInfoList = new ArrayList<AppWidgetProviderInfo>();
            } else {
                // The installed providers are copied into a new list so custom shortcuts, wrapped
                // as InternalWidgetProviderInfo, can be appended; without an AppWidgetManager the
                // list holds only those shortcuts.
                appWidgetInfoList = new ArrayList<AppWidgetProviderInfo>(widgetManager.getInstalledProviders());
            }

            for (CustomShortcutInfo shortcut : customShortcuts) {
                appWidgetInfoList.add(new InternalWidgetProviderInfo(shortcut));
            }

            // Sorting by app name and then widget name happens before the loop, so
            // appWidgetInfoList keeps that order and new widget items are appended to
            // allWidgetsItems in the same order.
            Collections.sort(appWidgetInfoList, new WidgetInfoComparator());

            appWidgetInfoMap = new HashMap<String, AppWidgetProviderInfo>();

            for (AppWidgetProviderInfo info : appWidgetInfoList) {
                String key = WidgetPreview.getKey(info);

                appWidgetInfoMap.put(key, info);

                LauncherItem item = allWidgetsMap.get(key);
                if (item == null) {
                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "New widget item found : " + key);
                    }
                    item = new LauncherItem(info);
                    allWidgetsMap.put(key, item);
                    allWidgetsItems.add(item);

                    saveDirty = true;
                } else {
                    deletedWidgetItems.remove(key);
                    item.setAvailable(true);
                }
            }

            if (nameChanged) {
                nameCache.saveToFile(context);
            }
        }

        // Each leftover app item is tested in turn. A single installed activity in the same
        // package means its key changed. Otherwise the item is removed if its package is no longer
        // installed or no user matches its serial, and kept but marked unavailable if neither
        // holds.
        if (deletedAppItems.size() > 0) {
            Collection<LauncherItem> values = deletedAppItems.values();
            UserManagerHelper userHelper = UserManagerHelper.getInstance();

            for (LauncherItem item : values) {
                String packageName = item.getPackageName();
                LauncherActivityInfo info = null;

                for (LauncherActivityInfo ai : appInfoList) {
                    ComponentName cn = ai.getComponentName();
                    if (packageName.equals(cn.getPackageName())) {
                        if (info == null) {
                            info = ai;
                        } else {
                            // 2개 이상의 key가 맞으면 active app을 모르므로 그냥 무시하고 넘어간다.
                            info = null;
                            break;
                        }
                    }
                }

                // After a break on a second match info is null, so the item goes to the install
                // and profile checks. Example: a stored item for activity A of package p, where p
                // now has only activity B, is dropped and the item for B is kept, reused from
                // allAppsMap when present.
                if (info != null) {
                    // 같은 패키지의 activity가 하나뿐이면 key가 바뀐 것으로 보고 item을 교체한다.
                    allAppsItems.remove(item);
                    allAppsMap.remove(item.getKey());

                    LauncherItem newItem = allAppsMap.get(ShortCut.getKey(info));
                    if (newItem == null) {
                        newItem = new LauncherItem(info);
                        allAppsItems.add(newItem);
                        allAppsMap.put(newItem.getKey(), newItem);
                    }

                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "LoadAppListCommand : key changed - " + item.getKey() + " -> " + newItem.getKey());
                    }
                } else if (!AppUtils.isAppInstalled(context, item.getPackageName())) {
                    allAppsItems.remove(item);
                    allAppsMap.remove(item.getKey());

                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "LoadAppListCommand : item uninstalled - " + item.getKey());
                    }
                } else if (userHelper.getUserForSerialNumber(item.getSerial()) == null) {
                    allAppsItems.remove(item);
                    allAppsMap.remove(item.getKey());

                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "LoadAppListCommand : user profile removed - " + item.getKey());
                    }
                } else {
                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "LoadAppListCommand : no app info - " + item.getKey());
                    }

                    // The item stays in both lists, so nothing needs saving and continue skips the
                    // saveDirty step; it is reported in disabledItems unless the mode is Inital.
                    item.setAvailable(false);
                    if (disabledItems != null) {
                        disabledItems.add(item);
                    }
                    continue;
                }
                // Reached only after the item was replaced or removed.
                saveDirty = true;
            }
        }

        // Leftover widgets are removed only when their package is uninstalled; otherwise they are
        // marked unavailable with no event, and they never cause a retry.
        if (deletedWidgetItems.size() > 0) {
            for (LauncherItem item : deletedWidgetItems.values()) {
                if (!AppUtils.isAppInstalled(context, item.getPackageName())) {
                    allWidgetsMap.remove(item.getKey());
                    allWidgetsItems.remove(item);

                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "LoadAppListCommand : widget uninstalled - " + item.getKey());
                    }
                    saveDirty = true;
                } else {
                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "LoadAppListCommand : no widget info - " + item.getKey());
                    }

                    item.setAvailable(false);
                }
            }
        }

        // The file is written once, and only when duplicates, new items or removals changed the
        // lists; changing availability alone does not trigger it.
        if (saveDirty) {
            saveLauncherItems(allAppsItems, allWidgetsItems);
        }
    }

    @Override
    public void Fire() {
        super.Fire();

        // Each event is sent only when its list exists and is non-empty, so an Inital run sends
        // none.
        if (newAppItems != null && newAppItems.size() > 0) {
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "EVTID_APP_ITEM_INFO_ENABLED : " + newAppItems.toString());
            }
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APP_ITEM_INFO_ENABLED, newAppItems);
        }
        if (disabledItems != null && disabledItems.size() > 0) {
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "EVTID_APP_ITEM_INFO_DISABLED : " + disabledItems.toString());
            }
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APP_ITEM_INFO_DISABLED, disabledItems);

            // A reload is scheduled only when apps were disabled and retries remain: when a
            // DelayedCommand of 2000 completes, AppListRetryListener starts a Disabled reload with
            // retryCount one lower.
            if (retryCount != 0) {
                DelayedCommand command = new DelayedCommand(2000);
                command.setOnCommandResult(new AppListRetryListener(this));
                command.execute();
            }
        }
    }
}
