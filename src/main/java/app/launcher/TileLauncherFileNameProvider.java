/*
 * Gives DataSaver the path from HomePaletteManager.getFilePath(context, false) and ignores the
 * flag b.
 */
package app.launcher;

import android.content.Context;

import app.dialog.DataSaver;

public final class TileLauncherFileNameProvider extends DataSaver
{
    @Override // app.dialog.DataSaver
    public final String getFilename(final Context context, final boolean b) {
        HomePaletteManager.getInstance().getClass();
        return HomePaletteManager.getFilePath(context, false);
    }
}
