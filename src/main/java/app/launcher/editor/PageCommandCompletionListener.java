/*
 * Completion hook for page commands: removes the finished command from the owner's pendingCommands
 * and passes its data, which must be a PendingRequest, to handlePageCommand with 0 as the second
 * argument.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class PageCommandCompletionListener implements OnCommandCompletedListener {
    public final CommandDispatcher owner;

    public PageCommandCompletionListener(CommandDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        CommandDispatcher host = this.owner;
        host.pendingCommands.remove(command);
        host.handlePageCommand((CommandDispatcher.PendingRequest) command.getData(), 0);
    }
}
