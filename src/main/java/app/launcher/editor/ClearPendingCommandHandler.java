/*
 * On command completion, switches the room into edit mode with no initial selection and then
 * removes the finished command from the room's managed commands.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Starts edit mode when the command completes.
 */
public final class ClearPendingCommandHandler implements OnCommandCompletedListener {
    public final RoomScreen petRoom;

    public ClearPendingCommandHandler(RoomScreen this_) {
        this.petRoom = this_;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        petRoom.startEdit(null);
        petRoom.removeManagedCommand(cmd);
    }
}
