/*
 * Forwards a long click on the room panel to onHomeLongTap, but declines it while pendingReload is
 * set by multi-touch tracking, returning false so the click is not consumed.
 */
package app.launcher.editor;

import android.view.View;

/**
 * Room-panel long click listener.
 */
public final class RoomLongClickListener implements View.OnLongClickListener
{
    public final RoomScreen petRoom;

    public RoomLongClickListener(RoomScreen this_) {
        this.petRoom = this_;
    }

    @Override
    public boolean onLongClick(View v) {
        if(petRoom.pendingReload)
            return false;
        return petRoom.onHomeLongTap();
    }
}
