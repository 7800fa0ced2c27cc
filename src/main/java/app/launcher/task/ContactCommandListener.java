/*
 * Completion callback for the zero-delay command that ContactLoadCommand.execute starts; it drops
 * that reference and re-checks the contacts permission.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ContactCommandListener implements OnCommandCompletedListener {
    public final ContactLoadCommand owner;

    public ContactCommandListener(ContactLoadCommand owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        ContactLoadCommand command = owner;
        // Cleared first, so a later Fire or cancel does not cancel a command that already
        // finished.
        command.contactCommand = null;
        command.checkPermissionAndRun();
    }
}
