/*
 * Closes the launcher popup once a drag carrying a palette element starts or enters this view,
 * unless the keepLauncherPopup flag in app state is set.
 */
package com.peltazo.widelauncher.popups;

import android.view.DragEvent;
import android.view.View;

import com.qualavik.appframework.pattern.EventDispatcher;

import app.state.AppStateStore;
import app.launcher.palette.PaletteElement;
import app.launcher.LauncherHelper;

public final class LauncherPopupDragListener implements View.OnDragListener {
	@Override
	public boolean onDrag(View v, DragEvent event) {
		// Only drags carrying a PaletteElement are tracked. Returning false stops further events for
		// other drags.
		if (!(event.getLocalState() instanceof PaletteElement)) return false;
		
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
		case DragEvent.ACTION_DRAG_ENTERED:
			// STARTED and ENTERED can both arrive in one drag, so the close event may be sent more
			// than once.
			if (!AppStateStore.getInstance().getBoolean("keepLauncherPopup"))
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLOSE_LAUNCHER_POPUP, Boolean.FALSE);
            break;
        }
        // Returning true for element drags keeps this view receiving the drag's later events.
        return true;
    }
}
