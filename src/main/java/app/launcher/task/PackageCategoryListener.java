/*
 * Completion callback for the store request: if the parser left the owner's category null, the
 * owner gets error code -1, and in either case Fire is then called on the owner.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class PackageCategoryListener implements OnCommandCompletedListener {

    public final PackageCategoryCommand owner;

    public PackageCategoryListener(final PackageCategoryCommand owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command endedCommand) {
        if(owner.category == null) {
            PackageCategoryCommand.markFailed(owner);
        }

        owner.Fire();
    }
}
