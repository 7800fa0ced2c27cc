/*
 * When a command completes, removes it from the owning fragment's managed commands and hides that
 * fragment's loading popup, using the owner through its BaseScreenHandler type.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class LoadingPopupDismissListener implements OnCommandCompletedListener {
    public final TileHomeFragment owner;

    public LoadingPopupDismissListener(TileHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        BaseScreenHandler host = this.owner;
        host.removeManagedCommand(command);
        host.hideLoadingPopupView();
    }
}
