/*
 * Runs when the save delay ends: it clears the pending timer, takes a copy of the current palette
 * list and starts a PaletteSaveCommand with it.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import com.peltazo.widelauncher.launcher.object.PaletteObject;

import java.util.ArrayList;

public final class PaletteSaveCallback implements OnCommandCompletedListener {
    public final PaletteManager paletteManager;

    public PaletteSaveCallback(PaletteManager paletteManager) {
        this.paletteManager = paletteManager;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Cleared so the next saveToFile starts a fresh timer and does not cancel this finished
        // one.
        paletteManager.saveDelay = null;
        // 실제 작업은 백그라운드에서...

        ArrayList<PaletteObject> dataToSave = new ArrayList(paletteManager.getObjects());
        PaletteSaveCommand saveCmd = new PaletteSaveCommand();
        saveCmd.setData(dataToSave);
        saveCmd.execute();
    }
}
