/*
 * When a save command completes, clears the page's pending-save reference and then asks the page
 * to save its custom layout.
 */
package app.launcher.shortcut;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CommandCompletedListener implements OnCommandCompletedListener {

    public final ShortcutPageView controller;

    public CommandCompletedListener(ShortcutPageView controller) {
        this.controller = controller;
    }

    @Override
    public void onCommandCompleted(Command c) {
        // Cleared before saveCustomLayout runs, so the reference is already null during that call.
        controller.pendingSaveCommand = null;
        controller.saveCustomLayout();
    }
}
