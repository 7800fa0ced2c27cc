/*
 * Completion hook for item commands: drops the finished command from the owner's pendingCommands,
 * then hands its data to handleItemCommand with 0 as the second argument, so the command data must
 * be a PendingRequest.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ItemCommandCompletionListener implements OnCommandCompletedListener {
    public final CommandDispatcher owner;

    public ItemCommandCompletionListener(CommandDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        CommandDispatcher host = this.owner;
        host.pendingCommands.remove(command);
        host.handleItemCommand((CommandDispatcher.PendingRequest) command.getData(), 0);
    }
}
