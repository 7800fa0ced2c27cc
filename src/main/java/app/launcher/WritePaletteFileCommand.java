/*
 * Background ThreadCommand that writes the PersistentWriter passed in through setData to the
 * TileLauncher2.dat path. It holds the TileLauncherManager.class lock, which init also takes for
 * its direct migration write.
 */
package app.launcher;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import app.persistence.PersistentStore;
import app.persistence.PersistentWriter;

public final class WritePaletteFileCommand extends ThreadCommand
{
    @Override // com.qualavik.appframework.pattern.ThreadCommand
    public final void handleCommand() {
        final PersistentWriter persistentWriter = (PersistentWriter)this.data;
        final String filePath = TileLauncherManager.getFilePath(AppBase.getInstance().getContext(), false);
        synchronized (TileLauncherManager.class) {
            PersistentStore.getInstance().writeToFile(filePath, persistentWriter);
        }
    }
}
