/*
 * Completion listener for a TileLauncherManager write. When the command finishes it clears the
 * manager's saving flag and hands over to writePendingData, so queued writes run one after
 * another.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class TilePaletteWriteCallback
    implements OnCommandCompletedListener
{
    /**
     * Set once in the constructor; both the flag and the pending data live on this manager.
     */
    public final TileLauncherManager launcherManager;

    public TilePaletteWriteCallback(final TileLauncherManager launcherManager) {
        this.launcherManager = launcherManager;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public final void onCommandCompleted(final Command command) {
        // Clear the flag first, then write any snapshot that saveToFile queued while this write
        // was running.
        this.launcherManager.saving = false;
        this.launcherManager.writePendingData();
    }
}
