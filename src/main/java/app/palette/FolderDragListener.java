/*
 * Lets a widget accept a dragged shortcut as the start of a new folder. Only a drag whose local
 * state is a ShortCutView with a shortcut is handled. The target's palette must also be non-empty,
 * and that shortcut must not already be its first object. Entering shows a full-size selection
 * mark, exiting or ending removes it, and a drop dispatches a folder-creation event.
 */
package app.palette;

import android.view.DragEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qualavik.appframework.pattern.EventDispatcher;

import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.data.FolderCreateInfo;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import app.launcher.palette.PaletteElement;
import app.launcher.shortcut2.ShortCutView;

import java.util.ArrayList;
import app.launcher.LauncherHelper;

public final class FolderDragListener implements View.OnDragListener {

	public final FolderDropTarget target;
	
	public FolderDragListener(FolderDropTarget owner) {
		target = owner;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		Object local = event.getLocalState();
		// Each filter returns false. A false reply to ACTION_DRAG_STARTED keeps Android from
		// sending this view the rest of that drag.
		if (!(local instanceof PaletteElement))
			return false;
		
		if (!(local instanceof ShortCutView))
			return false;
		ShortCut data = ((ShortCutView)local).getShortCut();
		if (data == null)
			return false;
		
		ArrayList lst = target.palette.getPaletteObjects();
		if (lst.size() == 0)
			return false;
		// This is an identity check: the shortcut that is already the palette's first object is
		// not handled.
		if (lst.get(0) == data)
			return false;

		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_ENTERED:
			// The mark is created only if absent and is stretched over the whole target.
			if (target.selectionMark == null) {
				target.selectionMark = new View(target.getContext());
				target.selectionMark.setBackgroundResource(DrawableIds.bg_selection_mark);
				target.addView(target.selectionMark, new FrameLayout.LayoutParams(-1, -1));
			}
			break;

		case DragEvent.ACTION_DRAG_EXITED:
		case DragEvent.ACTION_DRAG_ENDED:
			if (target.selectionMark != null) {
				target.removeView(target.selectionMark);
				target.selectionMark = null;
			}
			break;

		case DragEvent.ACTION_DROP:
			// 드롭된 바로가기로 폴더 생성을 요청한다.
			ShortCutView dragged = (ShortCutView)event.getLocalState();
			// The target and the dragged view are bundled together for the receiver of
			// EVTID_CREATE_FOLDER_WITH_SHORTCUTS. This listener does not change the palette
			// itself.
			FolderCreateInfo info = new FolderCreateInfo(target, dragged);
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CREATE_FOLDER_WITH_SHORTCUTS, info);
			break;
		}
		// Every action that reaches the switch reports true, including unlisted ones such as
		// ACTION_DRAG_STARTED and ACTION_DRAG_LOCATION.
		return true;
	}

}
