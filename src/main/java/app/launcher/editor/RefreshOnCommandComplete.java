/*
 * Refreshes the room's selection position when a command completes, passing true to
 * updateSelectionPosition; the handler keeps no state beyond the room reference.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class RefreshOnCommandComplete implements OnCommandCompletedListener {
    public final RoomScreen petRoom;

    public RefreshOnCommandComplete(RoomScreen petRoom) {
        this.petRoom = petRoom;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        petRoom.updateSelectionPosition(true);
    }
}
