/*
 * Runs when a command completes and returns an EditableView to a reset touch state. It drops the
 * long-click timer, resets the drag state and blocks touch interception.
 */
package app.launcher.ui;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.EditableView;

public final class EditableResetCommandListener implements OnCommandCompletedListener {
    public final EditableView view;

    public EditableResetCommandListener(EditableView view) {
        this.view = view;
    }

    @Override
    public void onCommandCompleted(Command command) {
        EditableView view = this.view;
        // The timer has already fired, so only the reference is cleared.
        view.longClickTimer = null;
        view.updateDragState(0L, true);
        view.setBlockIntercepting(true);
    }
}
