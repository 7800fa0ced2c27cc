/*
 * Runs a scheduled save for HomePaletteManager: it clears the pending-save marker, writes the
 * palette and floating apps, then saves and optionally syncs AppPrefs.
 */
package app.launcher;

import app.persistence.PersistentMap;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class HomePaletteSaver implements OnCommandCompletedListener {
    public final HomePaletteManager manager;
    public final boolean syncAppPref;

    public HomePaletteSaver(HomePaletteManager manager, boolean syncAppPref) {
        this.manager = manager;
        this.syncAppPref = syncAppPref;
    }

    @Override
    public void onCommandCompleted(Command command) {
        HomePaletteManager manager = this.manager;
        // Cleared first, so any saveToFile call from here on schedules a new save rather than
        // being dropped.
        manager.saveCommand = null;
        PersistentMap persistentMap = new PersistentMap();
        // The state written is whatever the manager holds when the command runs, not when the save
        // was requested.
        persistentMap.putPersistent("homePalette", manager.homePalette);
        persistentMap.putPersistentArrayList("customFloatingApps", manager.customFloatingApps);
        manager.persistence.saveBundleInThread(persistentMap);
        AppPrefs.getInstance().saveToFile(true);
        if (syncAppPref) {
            AppPrefs.getInstance().syncAppPref();
        }
    }
}
