/*
 * Holds the shared list of custom palette objects, reloads it in the background on certain
 * launcher events and delays saves. getInstance creates the one instance and registers it for four
 * events. PaletteReloadCallback installs loaded lists into objects. saveToFile restarts a 3000 ms
 * DelayedCommand whose PaletteSaveCallback copies the list and hands it to PaletteSaveCommand.
 */
package app.launcher;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;

import app.launcher.task.PaletteLoadCommand;
import app.ui.AppLogger;

import com.peltazo.widelauncher.launcher.object.PaletteObject;

import java.util.ArrayList;

public final class PaletteManager implements EventObserver {
    public static PaletteManager instance;
    public ArrayList<PaletteObject> objects;

    public static PaletteManager getInstance() {
        if (instance == null) {
            instance = new PaletteManager();

            // Registration happens only when the instance is first created, so the observer is not
            // added twice.
            EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, instance);
            EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPS_ADDED, instance);
            EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPS_REMOVED, instance);
            EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APP_CLASSNAME_CHANGED, instance);
        }

        return instance;
    }

    public ArrayList<PaletteObject> getObjects() {
        return objects;
    }

    @Override
    public void onEventDispatched(int eventId, Object param) {
        // Compared against these literal ids; only these four trigger a reload, and every other
        // dispatched id is ignored.
        if ((eventId == 1008) ||
                (eventId == 1010) ||
                (eventId == 1155) ||
                (eventId == 1170)) {
            reload();
        }
    }

    /**
     * Asynchronous: objects keeps its old value until PaletteReloadCallback runs on success.
     */
    public void reload() {
        PaletteLoadCommand loader = new PaletteLoadCommand();
        loader.setOnCommandResult(new PaletteReloadCallback(this));
        loader.execute();
    }

    /**
     * The pending save timer, or null when none is waiting; PaletteSaveCallback clears it when it
     * fires.
     */
    public DelayedCommand saveDelay;

    public void saveToFile() {
        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "CustomPalette : request save");
        // With no list loaded there is nothing to save, and no timer is started.
        if (objects == null) {
            return;
        }

        // Debounce: calls at 0 s and 1 s cancel the first timer, so a single save fires at about 4
        // s.
        if (saveDelay != null) {
            saveDelay.cancel();
            if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "CustomPalette : cancel delay");
        }

        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "CustomPalette : start delay");
        saveDelay = new DelayedCommand(3000);
        saveDelay.setOnCommandResult(new PaletteSaveCallback(this));
        saveDelay.execute();
    }

    public void setObjects(ArrayList<PaletteObject> objects) {
        this.objects = objects;
    }
}
