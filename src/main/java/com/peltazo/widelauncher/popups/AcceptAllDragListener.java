/*
 * Accepts every drag event for the view it is attached to, because onDrag returns true for each
 * event.
 */
package com.peltazo.widelauncher.popups;

import android.view.DragEvent;
import android.view.View;

public final class AcceptAllDragListener implements View.OnDragListener {

    @Override
    public boolean onDrag(View v, DragEvent event) {
        return true;
    }
}
