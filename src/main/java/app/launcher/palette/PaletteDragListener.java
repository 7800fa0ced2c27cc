/*
 * Passes drag events on to a PaletteView, but only for drags whose local state is a palette
 * element that the target may accept.
 */
package app.launcher.palette;

import android.view.DragEvent;
import android.view.View;

import com.peltazo.widelauncher.controls.PetPreviewView;

import widget.WidgetHostView;

public final class PaletteDragListener implements View.OnDragListener {

    public final PaletteView target;

    public PaletteDragListener(PaletteView target) {
        this.target = target;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        Object localState = event.getLocalState();
        // Drags started elsewhere, including those with no local state, are refused. Under Android
        // drag rules, returning false on the started event stops further events for that drag.
        if(!(localState instanceof PaletteElement)) return false;
        boolean isHostView = (localState instanceof WidgetHostView);
        // Widget host views are accepted only by palettes that can host widgets.
        if(isHostView && !target.isCanHostWidget()) return false;
        if(localState instanceof PetPreviewView) return false;
        int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_ENDED: target.onDragEnded(); return true;
            case DragEvent.ACTION_DRAG_EXITED: target.onDragExited(); return true;
            case DragEvent.ACTION_DRAG_LOCATION: return target.onDragMove(event);
            case DragEvent.ACTION_DROP: return target.onDrop(event);
        }
        // Other actions, such as started and entered, return true so the listener keeps receiving
        // the drag.
        return true;
    }
}
