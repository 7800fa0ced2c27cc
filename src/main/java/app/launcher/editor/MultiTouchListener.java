/*
 * Tracks whether a gesture on the room uses more than one finger by writing pendingReload, which
 * the long-click listener reads to decline long taps, and records the touch-down point outside
 * edit mode.
 */
package app.launcher.editor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener - multi-touch check.
 */
public final class MultiTouchListener implements View.OnTouchListener
{
    public final RoomScreen petRoom;

    public MultiTouchListener(RoomScreen this_)
    {
        this.petRoom = this_;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int eventAction = action & MotionEvent.ACTION_MASK;

        // ACTION_DOWN resets the flag from the pointer count, while a MOVE can only raise it, so
        // once a second finger is seen the flag stays true until the next down.
        if(eventAction == MotionEvent.ACTION_DOWN)
            petRoom.pendingReload = (event.getPointerCount() > 1);
        else if(eventAction == MotionEvent.ACTION_MOVE && petRoom.pendingReload == false)
            petRoom.pendingReload = (event.getPointerCount() > 1);

        if(!petRoom.isEditingMode() && event.getAction()== MotionEvent.ACTION_DOWN)
        {
            petRoom.tmpPoint.set((int)event.getX(),(int)event.getY());
        }
        // Returning false leaves the event unconsumed so the view's other handlers still receive
        // it.
        return false;
    }
}
