/*
 * When the command finishes, removes it from the room's managed commands and, if a control was
 * just added, selects that control and clears the reference so the selection happens only once.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * ItemControl - just added to user-room.
 */
public final class ItemControlClearHandler implements OnCommandCompletedListener {
    public final RoomScreen petRoom;

    public ItemControlClearHandler(RoomScreen petRoom) {
        this.petRoom = petRoom;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        petRoom.removeManagedCommand(cmd);
        if(petRoom.newlyAddedControl != null)
        {
            petRoom.selectView(petRoom.newlyAddedControl);
            petRoom.newlyAddedControl = null;
        }
    }
}
