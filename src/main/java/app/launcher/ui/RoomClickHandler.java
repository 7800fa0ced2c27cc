/*
 * Debounced click handler for a room item. Action 0 is the plain tap: a room whose bgType is 3
 * goes to onNewRoom, and any other room is selected with the start-deco flag cleared. Every other
 * action selects the room with start-deco set.
 */
package app.launcher.ui;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class RoomClickHandler extends DebouncedClickListener {
    public final int actionType;
    public final RoomItemView room;

    public RoomClickHandler(RoomItemView room, int action) {
        this.actionType = action;
        this.room = room;
    }

    @Override
    public final void handleOnClick(View v) {
        RoomItemView room = this.room;

        switch (actionType) {
            case 0:
            {
                // Needs both roomInfo and a listener; otherwise the tap is ignored.
                if (room.roomInfo != null && room.listener != null) {
                    if (room.roomInfo.getBgType() == 3) {
                        // new room
                        room.listener.onNewRoom(room);
                    } else {
                        room.roomInfo.setStartDeco(false);
                        room.listener.onRoomSelected(room);
                    }
                }
                break;
            }
            default:
            {
                if (room.listener != null) {
                    // Expects roomInfo to be set whenever a non-zero action fires.
                    room.roomInfo.setStartDeco(true);
                    room.listener.onRoomSelected(room);
                }
                break;
            }
        }
    }
}
