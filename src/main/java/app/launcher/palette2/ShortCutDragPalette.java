/*
 * A tile layout where shortcuts dragged over existing objects highlight the covered cells. On
 * drop, instead of placing the shortcut, it hands the dragged object and the object underneath to
 * an OnNeedMoveListener. onDragMove and onDrop both derive the cell from the event position and
 * the shortcut's size, then look up what occupies that area.
 */
package app.launcher.palette2;

import app.launcher.palette.PaletteElement;

import android.content.Context;
import android.view.DragEvent;

import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePalette;

public class ShortCutDragPalette extends TileLayout {

	public OnNeedMoveListener onNeedMoveListener;

	public ShortCutDragPalette(Context context, TilePalette palette) {
		super(context, palette);
	}

	@Override
	public final boolean onDrop(DragEvent event) {
		boolean accept = false;

		Object localState = event.getLocalState();
		PaletteObject dragObject;
		// Expects the drag's local state to be a PaletteElement.
		dragObject = ((PaletteElement)localState).getPaletteObject();

		if(dragObject != null && dragObject instanceof ShortCut) {
			int cx = dragObject.getPaletteData().getCx();
			int cy = dragObject.getPaletteData().getCy();
			// Column and row come from the event's pixel position and the shortcut's own width and
			// height in cells.
			int nCol = getCol((int) event.getX(), cx);
			int nRow = getRow((int) event.getY(), cy);

			PaletteObject checkObject = getPaletteObject(nCol, nRow, cx, cy, dragObject);
			// The drop is accepted only when another object occupies that area; the listener, if
			// set, is then asked to move.
			if(checkObject != null) {
				accept = true;
				if(onNeedMoveListener != null)
					onNeedMoveListener.onNeedMovePaletteObject(dragObject, checkObject);
			}
		}

		return accept;
	}

	@Override
	public final boolean onDragMove(DragEvent event) {
		boolean accept = false;
		PaletteObject dragObject;
		Object localState = event.getLocalState();

		dragObject = ((PaletteElement)localState).getPaletteObject();

		if(dragObject == null)
			return accept;

		if(dragObject instanceof ShortCut) {
			int cx = dragObject.getPaletteData().getCx();
			int cy = dragObject.getPaletteData().getCy();

			int nCol = getCol((int)event.getX(), cx);
			int nRow = getRow((int)event.getY(), cy);

			PaletteObject checkObject = getPaletteObject(nCol, nRow, cx, cy, dragObject);

			// The highlight is flagged true when an object lies under the shortcut and false
			// otherwise; drags of other types show nothing and return false.
			if(checkObject != null) {
				accept = true;
				showSelection(nCol, nRow, cx, cy, true);
			} else
				showSelection(nCol, nRow, cx, cy, false);
		}

		return accept;
	}

	public OnNeedMoveListener getOnNeedMoveListener() {
		return onNeedMoveListener;
	}

	public void setOnNeedMoveListener(OnNeedMoveListener onNeedMoveListener) {
		this.onNeedMoveListener = onNeedMoveListener;
	}
}
