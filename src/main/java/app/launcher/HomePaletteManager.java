/*
 * Loads, keeps and saves the launcher's home tile palette and its list of custom floating apps
 * behind a lazily created singleton. load() first migrates a legacy Bundle file into the newer
 * persistent format. Without the legacy file it reads the newer file, and if neither gives a
 * palette it builds a default one from installed apps. After loading, the manager listens for
 * app-removal events. All saves go through saveToFile, which schedules one DelayedCommand at a
 * time; HomePaletteSaver later writes the manager's current state.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.UserHandle;
import android.provider.MediaStore;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.ArrayResIds;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePalette;

import app.launcher.task.UsageStatsTask;
import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.FileUtil;
import app.ui.JsonHelper;
import app.shortcut.UserManagerHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomePaletteManager implements EventObserver {
    public static HomePaletteManager instance;
    /**
     * Non-null while a save is scheduled but not yet run; HomePaletteSaver clears it, so save
     * requests made meanwhile merge into that one write.
     */
    public DelayedCommand saveCommand;
    public TilePalette homePalette;
    public ArrayList customFloatingApps;
    public TileLauncherFileNameProvider persistence;


    public static String getFilePath(Context context, boolean legacy) {
        return context.getFilesDir() + (legacy?"/FavoriteApps.dat":"/FavoriteApps2.dat");
    }

    /**
     * The instance is stored before load() runs, so a getInstance() call made during load on the
     * same thread gets this object back rather than a second one.
     */
    public static HomePaletteManager getInstance() {
        synchronized (HomePaletteManager.class) {
            if (instance == null) {
                HomePaletteManager tempInstance = new HomePaletteManager();
                tempInstance.persistence = new TileLauncherFileNameProvider();
                instance = tempInstance;
                instance.load();
            }
            return instance;
        }
    }

    public final void load() {
        Context context = AppBase.getInstance().getContext();
        PersistentMap persistentMap;
        boolean bybundle = false;
        // The legacy file is checked first; the newer file is read only when no legacy file
        // exists.
        String filename = getFilePath(context, true);
        if (FileUtil.fileExists(filename)) { // previously bundle used
            Bundle bundle = FileUtil.readBundleFromFile(HomePaletteManager.class.getClassLoader(), getFilePath(context, true));
            if (bundle != null) {
                try {
                    homePalette = bundle.getParcelable("homePalette");
                    if (homePalette != null) {
                        customFloatingApps = bundle.getParcelableArrayList("customFloatingApps");
                        LauncherModel.getInstance().initLoadedPaletteObject(homePalette.getPaletteObjects(), homePalette);
                        bybundle = true;
                    }
                } catch (Throwable throwable) {
                }
            }
            // A palette read from the legacy Bundle is always rewritten in the new format; the
            // initLoadedPaletteObject result is ignored on this path.
            if (bybundle) { // Save file and remove old one.
                saveToFile(context);
            }
            // The legacy file is deleted even if its Bundle could not be read, in which case the
            // default palette below is built instead.
            FileUtil.deleteFileWthBackup(filename);
        } else {
            persistentMap = PersistentStore.getInstance().readFromFile(getFilePath(context, false));
            if (persistentMap != null) {
                try {
                    homePalette = (TilePalette) persistentMap.getPersistent("homePalette");
                    if (homePalette != null) {
                        customFloatingApps = persistentMap.getPersistentArrayList("customFloatingApps");
                        // Here the file is rewritten only when initLoadedPaletteObject returns
                        // true.
                        if (LauncherModel.getInstance().initLoadedPaletteObject(homePalette.getPaletteObjects(), homePalette)) {
                            saveToFile(context);
                        }
                        bybundle = true;
                    }
                } catch (Throwable throwable) {
                }
            }
        }
        // Reached when neither file gave a non-null palette, including when reading threw.
        if (!bybundle) {    // There is no previous home palette setup. So set default.
            // default home palette
            homePalette = new TilePalette(false, 5, 1);
            LauncherActivityInfo phoneApp = UsageStatsTask.getDefaultDialApp();
            if (phoneApp != null) {
                ShortCut shortCut = new ShortCut(homePalette, ShortCut.getKey(phoneApp));
                // The dial app, if found, is placed with arguments 1, 0, 1, 1; the messaging or
                // camera app below uses 3, 0, 1, 1.
                homePalette.addPaletteObject(shortCut, 1, 0, 1, 1);
            }
            String[] sns_apps = context.getResources().getStringArray(ArrayResIds.def_sns_apps);
            boolean added = false;
            for (String pkg : sns_apps) {
                UserHandle user = UserManagerHelper.getInstance().getUserForSerialNumber(0l);
                LauncherActivityInfo appInfo = LauncherModel.getInstance().findLauncherActivityInfoWithPackageName(pkg, user);
                if (appInfo != null) {
                    added = true;
                    ShortCut shortCut = new ShortCut(homePalette, ShortCut.getKey(appInfo));
                    homePalette.addPaletteObject(shortCut, 3, 0, 1, 1);
                }
                // Only the first package in the resource array that resolves for the user with
                // serial number 0 is added, so the array order sets the priority.
                if (added) break;
            }
            // The camera fallback runs only when none of the listed packages is installed.
            if (!added) {
                // Try to detect default camera app and add to palette
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                PackageManager pm = AppBase.getInstance().getContext().getPackageManager();
                List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
                ArrayList<ResolveInfo> list = new ArrayList<ResolveInfo>(activities);
                if (list.size()>0) {
                    ResolveInfo resolveInfo = list.get(0);
                    LauncherActivityInfo appInfo = null;
                    LauncherModel model = LauncherModel.getInstance();
                    // The exact activity that handles the capture intent is tried first; only if
                    // it has no launcher entry is the package's first launchable activity used.
                    appInfo = model.findLauncherActivityInfo(ShortCut.getKey(resolveInfo));
                    if (appInfo == null) { // not found in usable package
                        UserHandle user = UserManagerHelper.getInstance().getUserForSerialNumber(0l);
                        // try to load camera package. There may be multiple activities. We just select first one.
                        appInfo = model.findLauncherActivityInfoWithPackageName(resolveInfo.activityInfo.packageName, user);
                    }
                    if (appInfo != null) {
                        ShortCut shortCut = new ShortCut(homePalette, ShortCut.getKey(appInfo));
                        homePalette.addPaletteObject(shortCut, 3, 0, 1, 1);
                    }
                }
            }
        }
        homePalette.setTag(10);
        // Registered on every load, so the manager also reacts to app removals after a fresh or
        // default load.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
        // When no floating list was stored, it is seeded with every ShortCut in the palette and
        // saved at once so the seeded list persists.
        if (customFloatingApps == null) {
            customFloatingApps = new ArrayList();
            for (PaletteObject eachPO : homePalette.getPaletteObjects()) {
                if (eachPO instanceof ShortCut) {
                    customFloatingApps.add((ShortCut)eachPO);
                }
            }
            saveToFile(context);
        }
    }

    public ArrayList<ShortCut> getCustomFloatingApps() {
        return customFloatingApps;
    }

    public TilePalette getHomePalette() {
        return homePalette;
    }

    /**
     * Returns false whenever the main palette is hidden in AppPrefs, even if a matching shortcut
     * exists; otherwise it compares each ShortCut's source id with packageName.
     */
    public boolean isHomePaletteApp(String packageName) {
        AppPrefs config = AppPrefs.getInstance();
        if (!config.isShowMainPalette()) return false;
        boolean found = false;
        ArrayList<PaletteObject> objList = homePalette.getPaletteObjects();
        for (PaletteObject po : objList) {
            if (po instanceof ShortCut) {
                String id = ((ShortCut)po).getSrcId();
                if (id != null && id.equals(packageName)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Deletes only the newer-format file and clears the singleton, so the next getInstance() loads
     * again from scratch.
     */
    public void logout(Context context) {
        String filePath = getFilePath(context, false);
        FileUtil.deleteFileWthBackup(filePath);
        synchronized (HomePaletteManager.class) {
            instance = null;
        }
    }

    @Override
    public void onEventDispatched(int id, Object obj) {
        // The event id is not checked, because only EVTID_APPS_REMOVED is registered; the palette
        // is saved only when checkRemovedApps reports that it changed.
        if (LauncherModel.getInstance().checkRemovedApps(homePalette, (ArrayList)obj)) {
            saveToFile(AppBase.getInstance().getContext());
        }
    }

    public void saveToFile(Context context) {
        saveToFile(context, true);
    }

    /**
     * A null string or a JSON string that does not parse leaves the current palette unchanged.
     */
    public void update(String paletteJSON) {
        if (paletteJSON == null) return;
        JSONObject obj = JsonHelper.parseJSONString(paletteJSON);
        if (obj != null) {
            TilePalette newPalette = new TilePalette(false, 5, 1);
            homePalette = newPalette;
            try {
                newPalette.deserialize(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            homePalette.setTag(10);
            LauncherModel.getInstance().initLoadedPaletteObject(homePalette.getPaletteObjects(), homePalette);
            // Saved with syncAppPref false, so AppPrefs is written but syncAppPref() is not called
            // for this change.
            saveToFile(AppBase.getInstance().getContext(), false);
        }
    }

    public void saveToFile(Context context, boolean syncAppPref) {
        // If a save is already pending it returns at once; the pending save writes the newest
        // state anyway, so no changes are lost.
        if (saveCommand != null) return;
        saveCommand = new DelayedCommand(0L);
        saveCommand.setOnCommandResult(new HomePaletteSaver(this, syncAppPref));
        saveCommand.execute();
    }
}
