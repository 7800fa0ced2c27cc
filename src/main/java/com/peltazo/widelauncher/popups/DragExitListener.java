/*
 * Handles drags like DragEnterListener, except that entering this view requests the delayed page
 * turn with false instead of true. Leaving, dropping or ending the drag cancels and clears any
 * pending turn.
 */
package com.peltazo.widelauncher.popups;

import android.view.DragEvent;
import android.view.View;

import com.qualavik.appframework.pattern.DelayedCommand;

import app.launcher.ui.RoomItemView;

/**
 * Reacts only to drags carrying a RoomItemView. Returning false for other drags stops this view from
 * getting further events for them.
 */
public final class DragExitListener implements View.OnDragListener
{
    public final RoomScreenView owner;

    public DragExitListener(RoomScreenView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDrag(View view, DragEvent event)
    {
        if (!(event.getLocalState() instanceof RoomItemView))
            return false;

        DelayedCommand delayedCommand;

        // ACTION_DRAG_STARTED and other unlisted actions return true so this view keeps getting
        // the drag's events.
        switch(event.getAction())
        {
            case DragEvent.ACTION_DRAG_ENTERED:
                owner.turnPageDelayed(false);
                break;
            case DragEvent.ACTION_DRAG_EXITED:
            case DragEvent.ACTION_DROP:
            case DragEvent.ACTION_DRAG_ENDED:
                delayedCommand = owner.delayedCommand;
                if (delayedCommand != null) {
                    delayedCommand.cancel();
                    owner.delayedCommand = null;
                }
                break;
        }
        return true;
    }
}
