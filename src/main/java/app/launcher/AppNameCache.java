/*
 * Keeps a map from string keys to display labels for launcher activities, resolve entries, custom
 * shortcuts, widget apps and widget titles, so labels can be served without asking the package
 * manager each time. Each getAppName overload derives a key and returns the stored label on a hit.
 * On a miss it returns null when cachedOnly is set, and otherwise loads the label from the
 * platform and stores it. Lookups and stores only touch the in-memory map; saveToFile must be
 * called to hand it to the background writer. The constructor migrates an older Bundle file to the
 * current format once, then loads the current file on later starts.
 */
package app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BaseBundle;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import app.dialog.DataSaver;
import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.shortcut.CustomShortcutInfo;
import app.ui.FileUtil;
import app.ui.TextHelper;

import java.util.Set;

public final class AppNameCache extends DataSaver {

    /**
     * Lazily created by getInstance; the constructor does file I/O, so the first call pays for
     * loading the saved labels.
     */
    public static AppNameCache instance;

    public final PackageManager packageManager;

    /**
     * Label store used by all methods; it is never null once the constructor returns, since every
     * failed load falls back to an empty map.
     */
    public PersistentMap nameStore;

    public static AppNameCache getInstance() {
        if (instance == null) {
            instance = new AppNameCache();
        }

        return instance;
    }

    public AppNameCache() {
        super();

        Context context = AppBase.getInstance().getContext();
        packageManager = context.getPackageManager();

        // The old-format file is checked first; when it exists, its entries become the map and the
        // current-format file is not read for this run.
        String filename = getFilename(context, true);
        if (FileUtil.fileExists(filename)) {
            BaseBundle dict = null;
            try {
                dict = FileUtil.readBundleFromFile(AppNameCache.class.getClassLoader(), filename);
                if (dict != null) {
                    nameStore = new PersistentMap();
                    Set<String> keys = dict.keySet();
                    for (String key : keys) {
                        Object value = dict.get(key);
                        // Only String values are carried over; entries of any other type are
                        // dropped during migration.
                        if (value instanceof String) {
                            nameStore.putString(key, (String)value);
                        }
                    }

                    // save new
                    saveToFile(context);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // A failed read leaves no map, so the check below starts an empty one; the old
                // file is still removed afterwards, so its labels are not retried on the next
                // start.
                nameStore = null;
            }

            // remove old data file
            FileUtil.deleteFileWthBackup(filename);
        } else {
            // Read failures of the current file are logged and swallowed; tempStore stays null and
            // an empty map is created below.
            PersistentMap tempStore = null;
            try {
                tempStore = PersistentStore.getInstance().readFromFile(getFilename(context, false));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            nameStore = tempStore;
        }

        if (nameStore == null) {
            // create default names
            nameStore = new PersistentMap();
        }
    }

    @Override
    public String getFilename(Context context, boolean old) {
        // Picks the legacy file name when old is true and the current one otherwise; both sit
        // directly in the app's private files directory.
        return context.getFilesDir() + (old ? "/AppNames.dat" : "/AppNames2.dat");
    }

    /**
     * Changes stay in memory until saveToFile runs.
     */
    public final synchronized void putName(String key, String value) {
        nameStore.putString(key, value);
    }

    public final synchronized String getStoredName(String key) {
        return nameStore.getString(key);
    }

    /**
     * Empties the in-memory map and deletes the current-format file, so cleared labels don't come
     * back on the next start; nothing is saved afterwards.
     */
    public synchronized void clearAll() {
        nameStore.clear();

        FileUtil.deleteFileWthBackup(getFilename(AppBase.getInstance().getContext(), false));
    }

    // cached name only
    public String getAppName(String key) {
        // A null key gives null without touching the map; this overload never loads a label.
        if (key == null) {
            return null;
        }
        return getStoredName(key);
    }

    /**
     * Builds a new PersistentMap from nameStore while holding the lock and hands that map, not the
     * live one, to saveBundleInThread, so later puts go to the live map rather than the one being
     * saved.
     */
    public synchronized void saveToFile(Context context) {
        PersistentMap copyMap = new PersistentMap(nameStore);
        saveBundleInThread(copyMap);
    }

    // returns true when the cached label changed
    public boolean updateAppName(LauncherActivityInfo activityInfo) {
        CharSequence loadedName = activityInfo.getLabel();
        if (loadedName == null) {
            return false;
        }
        String appName = loadedName.toString();
        if (appName == null) {
            return false;
        }
        String key = ShortCut.getKey(activityInfo);
        // A null label or one equal to the stored label leaves the map alone; a new or different
        // label is stored, e.g. a stored "Mail" and a loaded "Email" replaces the entry and
        // returns true.
        if (appName.equals(getStoredName(key))) {
            return false;
        }
        putName(key, appName);
        return true;
    }

    // name for launch activity
    public String getAppName(LauncherActivityInfo activityInfo) {
        return getAppName(activityInfo, false);
    }

    /**
     * A stored label wins even if the activity's label has changed since; updateAppName is what
     * refreshes it. A null label is returned uncached, so the next call loads it again.
     */
    public String getAppName(LauncherActivityInfo activityInfo, boolean cachedOnly) {
        if (activityInfo == null) {
            return null;
        }

        String key = ShortCut.getKey(activityInfo);
        String appName = getStoredName(key);

        // validate
        if (appName != null) {
            // cache match, return it
        } else if (cachedOnly) {
            return null;
        } else {
            // load and cache app name
            CharSequence loadedName = activityInfo.getLabel();
            // non-cacheable value
            if (loadedName == null) {
                return null;
            }
            appName = loadedName.toString();
            if (appName != null) {
                putName(key, appName);
            }
        }

        return appName;
    }

    public String getAppName(ResolveInfo resolveInfo) {
        return getAppName(resolveInfo, false);
    }

    /**
     * Same lookup order as the LauncherActivityInfo overload, but the label is loaded through
     * resolveInfo.loadLabel with this cache's PackageManager.
     */
    public String getAppName(ResolveInfo resolveInfo, boolean cachedOnly) {
        if (resolveInfo == null) {
            return null;
        }

        String key = ShortCut.getKey(resolveInfo);
        String appName = getStoredName(key);

        // validate
        boolean isValid = true;
        if (appName != null) {
            // cache match, return it
        } else {
            // no cache
            isValid = false;
        }

        // cache not exist, we should get new name
        if (!isValid) {
            if (cachedOnly) {
                return null;
            }

            // load and cache app name
            appName = resolveInfo.loadLabel(packageManager).toString();
            if (appName != null) {
                putName(key, appName);
            }
        }

        return appName;
    }

    /**
     * Labels come from the shortcut's own getLabel, under the key ShortCut.getKey builds for this
     * type.
     */
    public String getAppName(CustomShortcutInfo resolveInfo, boolean cachedOnly) {
        if (resolveInfo == null) {
            return null;
        }

        String key = ShortCut.getKey(resolveInfo);
        String appName = getStoredName(key);

        // validate
        boolean isValid = true;
        if (appName != null) {
            // cache match, return it
        } else {
            // no cache
            isValid = false;
        }

        // cache not exist, we should get new name
        if (!isValid) {
            if (cachedOnly) {
                return null;
            }

            // load and cache app name
            appName = resolveInfo.getLabel().toString();
            if (appName != null) {
                putName(key, appName);
            }
        }

        return appName;
    }

    // widget name
    public String getAppName(AppWidgetProviderInfo widgetInfo) {
        return getAppName(widgetInfo, false);
    }

    public String getAppName(AppWidgetProviderInfo widgetInfo, boolean cachedOnly) {
        PackageManager pm = packageManager;
        if (widgetInfo == null) {
            return null;
        }

        // Widget app names are keyed by the provider's bare package name, so every widget of one
        // package shares one cached label.
        String key = widgetInfo.provider.getPackageName();
        String appName = getStoredName(key);

        // validate
        boolean isValid = true;
        if (appName != null) {
            // cache match, return it
        } else {
            // no cache
            isValid = false;
        }

        // cache not exist, we should get new name
        if (!isValid) {
            if (cachedOnly) {
                return null;
            }

            // load and cache app name
            ApplicationInfo appInfo;
            try {
                // A package that can't be resolved returns null without caching, so it is looked
                // up again next time.
                appInfo = pm.getApplicationInfo(key, PackageManager.GET_META_DATA);
            } catch (Throwable e) {
                return null;
            }
            appName = pm.getApplicationLabel(appInfo).toString();
            // Empty labels are returned but not stored.
            if (!TextHelper.isEmpty(appName)) {
                putName(key, appName);
            }
        }

        return appName;
    }

    // widget title
    public String getWidgetName(AppWidgetProviderInfo resolveInfo) {
        return getWidgetName(resolveInfo, false);
    }

    public String getWidgetName(AppWidgetProviderInfo resolveInfo, boolean cachedOnly) {
        // restore shortcut
        if (resolveInfo instanceof InternalWidgetProviderInfo) {
            // Internal widget entries that carry a shortcut config are named like that shortcut;
            // those without one return their own label field and never touch the cache.
            CustomShortcutInfo ci = ((InternalWidgetProviderInfo)resolveInfo).getShortCutConfigInfo();
            if (ci != null) {
                return getAppName(ci, cachedOnly);
            } else {
                // original label
                return resolveInfo.label;
            }
        }

        // widgetpreview

        String key = "w_" + WidgetPreview.getKey(resolveInfo);
        // Titles are cached under "w_" followed by the widget preview key.
        String appName = getStoredName(key);

        // validate
        boolean isValid = true;
        if (appName != null) {
            // cache match, return it
        } else {
            // no cache
            isValid = false;
        }

        // cache not exist, we should get new name
        if (!isValid) {
            if (cachedOnly) {
                return null;
            }

            // load and cache app name
            appName = resolveInfo.loadLabel(packageManager);
            if (appName != null) {
                // If the loaded label contains the provider's package name it is loaded once more;
                // a label that still contains it is replaced by "..." and not cached, e.g. a label
                // of "com.example.clock" yields "...". Any other label is stored.
                if (appName.contains(resolveInfo.provider.getPackageName())) {
                    appName = resolveInfo.loadLabel(packageManager);
                }
                if (!appName.contains(resolveInfo.provider.getPackageName())) {
                    putName(key, appName);
                } else {
                    appName = "...";
                }
            }
        }

        return appName;
    }

} // end of AppNameCache
