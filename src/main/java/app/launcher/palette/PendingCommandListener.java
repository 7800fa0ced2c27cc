/*
 * Completion handler of the double-tap timer: firing means no second tap came in time, so it drops
 * the timer from the owner's commands, clears pendingCommand and reports a single click.
 */
package app.launcher.palette;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class PendingCommandListener implements OnCommandCompletedListener {
    public final PaletteControlView owner;
    public PendingCommandListener(PaletteControlView owner) { this.owner = owner; }

    @Override
    public void onCommandCompleted(Command command) {
        owner.commands.remove(command);
        owner.pendingCommand = null;
        owner.onSingleClick();
    }
}
