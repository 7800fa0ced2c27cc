/*
 * Applies the result of a palette load to PaletteManager. On success it replaces the manager's
 * list when none exists yet or when the loader reports a change, then dispatches
 * EVTID_CUSTOM_PALETTE_CHANGED. A failed load leaves the current list in place.
 */
package app.launcher;

import app.launcher.task.PaletteLoadCommand;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import com.peltazo.widelauncher.launcher.object.PaletteObject;

import java.util.ArrayList;

public final class PaletteReloadCallback implements OnCommandCompletedListener {
    public final PaletteManager paletteManager;

    public PaletteReloadCallback(PaletteManager paletteManager) {
        this.paletteManager = paletteManager;
    }

    @Override
    public void onCommandCompleted(Command command) {
        PaletteLoadCommand loader = (PaletteLoadCommand) command;
        if (!loader.isSucceeded())
            return;

        // The first successful load is installed even if it is not modified, and unmodified later
        // loads are dropped without an event.
        if ((paletteManager.objects == null) || (loader.isModified())) {
            paletteManager.objects = (ArrayList<PaletteObject>) loader.getResultObjects();
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CUSTOM_PALETTE_CHANGED, null);
        }
    }
}
