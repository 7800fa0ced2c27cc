/*
 * Listens for the apps-removed event for one palette view and reacts when its source item is among
 * the removed launcher items. It marks the object disabled and cancels any pending long tap and
 * any running drag.
 */
package app.launcher.palette;

import java.util.ArrayList;

import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.data.LauncherItem;

public final class SourceItemRemovalObserver implements EventObserver {
    public final BasePaletteView view;

    public SourceItemRemovalObserver(BasePaletteView view) {
        this.view = view;
    }

    @Override
    public void onEventDispatched(int eventType, Object eventData) {
        // Assumes the event data is an ArrayList of LauncherItem.
        ArrayList<LauncherItem> removedList = (ArrayList<LauncherItem>) eventData;
        if(view.paletteObject != null && view.paletteObject.getSrcId() != null) {
            String srcId = view.paletteObject.getSrcId();
            for(LauncherItem item : removedList) {
                // Matching is done by key against the object's source id; the loop stops at the
                // first match.
                if(item.getKey().equals(srcId)) {
                    view.paletteObject.setDisabled(true);
                    view.cancelLongTapTimer();
                    if(view.dragging) {
                        view.cancelDragAndDrop();
                    }
                    break;
                }
            }
        }
    }
}
