package app.launcher.editor;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class EditModeCompletionListener implements OnCommandCompletedListener {
    public final DoubleTapClickListener holder;

    public EditModeCompletionListener(DoubleTapClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        RoomScreen host = this.holder.host;
        // In edit mode the completion clears the selection; otherwise the touch effect plays at
        // tmpPoint at once.
        if (host.isEditingMode()) {
            host.clearSelection();
        } else {
            host.showSpotEffect(host.tmpPoint, 0);
        }
    }
}
