/*
 * Completion callback that clears the target palette's pending command and stores the finished
 * command's data in its ignoredObject field.
 */
package app.launcher.palette2;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.launcher.object.PaletteObject;

public final class PaletteCommandListener implements OnCommandCompletedListener
{
    public final FolderDropPalette target;

    public PaletteCommandListener(FolderDropPalette target)
    {
        this.target = target;
    }

    @Override
    public void onCommandCompleted(Command command)
    {
        target.pendingCommand = null;
        target.ignoredObject = (PaletteObject)command.getData();
    }
}
