/*
 * Records the touch-down coordinates into the room's tmpPoint when the room is not in edit mode,
 * truncating the float position to ints, and returns false so the touch still reaches other
 * handlers.
 */
package app.launcher.editor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener - Touch down position store.
 */
public final class TouchDownPositionListener implements View.OnTouchListener
{
    public final RoomScreen petRoom;

    public TouchDownPositionListener(RoomScreen this_)
    {
        this.petRoom = this_;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(!petRoom.isEditingMode() && event.getAction()== MotionEvent.ACTION_DOWN)
        {
            petRoom.tmpPoint.set((int)event.getX(),(int)event.getY());
        }
        return false;
    }
}
