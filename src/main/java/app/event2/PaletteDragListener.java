/*
 * Abstract base drag listener for palette drop targets. It highlights the target view, and the
 * menu's cancel button while move-to-home is hidden, as a palette drag enters and leaves, and
 * clears SwipeUpPaletteMenu.keepPopupOpen when the drag drops or ends.
 */
package app.event2;

import android.view.DragEvent;
import android.view.View;

import app.launcher.LauncherHelper;
import app.launcher.palette.PaletteElement;

public abstract class PaletteDragListener implements View.OnDragListener{
    public final SwipeUpPaletteMenu menu;
    public PaletteDragListener(SwipeUpPaletteMenu menu) {
        this.menu = menu;
    }

    public void onDragEntered(View view, DragEvent event) {
        // The cancel button mirrors the target's highlight only while move-to-home is GONE, so the
        // two stay in step on enter, exit and end.
        if (menu.moveToHomeButton.getVisibility() == View.GONE) {
            menu.cancelButton.setSelected (true);
        }
        view.setSelected (true);

        // Gives a short vibration on each entry as tactile feedback.
        LauncherHelper.systemVibration(10);
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        Object localState = event.getLocalState();
        // Drags whose local state is not a PaletteElement are refused; in Android's drag model,
        // false on ACTION_DRAG_STARTED means this view gets no more events for that drag.
        if (!(localState instanceof PaletteElement)) return false;

        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED: {
                onDragEntered(view, event);
            } break;
            case DragEvent.ACTION_DRAG_EXITED: {
                if (menu.moveToHomeButton.getVisibility() == View.GONE) {
                    menu.cancelButton.setSelected (false);
                }
                view.setSelected (false);
            } break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            case DragEvent.ACTION_DRAG_ENDED: {
                // Both drop and end clear keepPopupOpen, which SwipeUpPaletteMenu exposes under
                // "keepLauncherPopup".
                menu.keepPopupOpen = false;
                if (menu.moveToHomeButton.getVisibility() == View.GONE) {
                    menu.cancelButton.setSelected (false);
                }
                view.setSelected (false);
            } break;
            case DragEvent.ACTION_DROP: {
                menu.keepPopupOpen = false;
            } break;
        }

        return true;
    }

}
