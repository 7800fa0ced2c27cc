/*
 * A ThreadCommand whose handleCommand writes the list passed in through setData to the palette
 * file, via PaletteLoadCommand.saveToFile and the app context, and then logs the save.
 */
package app.launcher;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

import app.launcher.task.PaletteLoadCommand;
import app.ui.AppLogger;

import java.util.ArrayList;

public final class PaletteSaveCommand extends ThreadCommand {
    @Override
    public void handleCommand() {
        ArrayList list = (ArrayList) getData();
        PaletteLoadCommand.saveToFile(AppBase.getInstance().getContext(), list);

        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "CustomPalette : save file");
    }
}
