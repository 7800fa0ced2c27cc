/*
 * Defines the contract for a draggable palette item; PaletteDragListener uses it to recognise drag
 * local state.
 */
package app.launcher.palette;

import android.view.View;

import com.peltazo.widelauncher.launcher.object.PaletteObject;

public interface PaletteElement {
    boolean startDragAndDrop(float x, float y);
    void finishDragAndDrop();
    PaletteObject getPaletteObject();
    void setPaletteObject(PaletteObject po);
    boolean reload();
    boolean canShowItemMenu();
    View getView();
}
