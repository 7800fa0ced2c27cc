/*
 * Shows a folder as a widget. The Folder is stored as JSON under "fd" in the room item's bundle
 * and rebuilt on first attach into a one-by-one TilePalette shown by a FolderDropPalette. Each
 * change is written back through saveFolder. objectCount keeps the last seen entry count, so
 * palette-change callbacks can tell a shrink to one entry apart from other edits; that shrink
 * dispatches the remaining shortcut and the item event. While attached, the widget also listens
 * for removed apps and prunes them from the palette.
 */
package app.palette;

import android.content.Context;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;

import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.Widget;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;

import app.launcher.ItemBundleSerializer;
import app.launcher.LauncherModel;
import app.launcher.palette.GuideOverlayView;
import app.launcher.palette.PaletteView;
import app.launcher.palette.PaletteViewChangedListener;
import app.launcher.palette2.FolderDropPalette;

import widget.WidgetHostView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import app.launcher.LauncherHelper;

public class FolderWidget extends GuideOverlayView implements PaletteViewChangedListener, EventObserver {
	
	public final Widget widget;
	public TilePalette palette;
	public Folder folder;
	/**
	 * Entry count from the last load or save, compared against the new count in
	 * onPaletteViewChangedListener.
	 */
	public int objectCount;
	public FolderDropPalette paletteView;

	public FolderWidget(Context context, Widget w) {
		super(context);
		widget = w;
	}
	@Override
	public void onEventDispatched(int ev, Object param) {
		
		switch (ev) {
		case LauncherHelper.EVTID_APPS_REMOVED:
			ArrayList aList = (ArrayList)param;
			LauncherModel.getInstance().checkRemovedApps(palette, aList);
			break;
		}
	}
	
	public void changeFolderColor(int nextColor) {
		
		RoomItemInfo rm=getRoomItemInfo();

		// There is nothing to recolor without a room item or a palette object.
		if (rm==null||palette.getPaletteObjects().size() == 0) {return;}

		Folder info;
		// If the first object is not a Folder, the cast throws, the trace is printed and the color
		// is left unchanged.
		try {
			info = (Folder) palette.getPaletteObjects().get(0);
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}

		info.setUseCustom(true);
		info.setColor(nextColor);

		// The folder is saved before the update notification, so the "fd" string already holds the
		// new color when listeners react.
		saveFolder();
		info.fireOnPalletObjectUpdated();
	}

	public final void saveFolder() {

		RoomItemInfo rm=getRoomItemInfo();

		if (rm==null||palette.getPaletteObjects().size() == 0) {return;}

		Folder info;
		try {
			info = (Folder) palette.getPaletteObjects().get(0);
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}

		try {
			// serialize(1) yields the JSON stored under "fd", which is the same string
			// onAttachedToWindow deserializes. A JSONException keeps the old string and skips the
			// room save.
			JSONObject jobj = info.serialize(1);

			rm.getItemData().putString("fd", jobj.toString());
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SAVE_CURRENT_ROOM, null);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The setup below runs on first attach only. The observer registration after it runs on
		// every attach and is paired with the unregister in onDetachedFromWindow.
		if (palette == null) {
			// 부모 위젯 호스트의 롱탭 드래그를 끈다.
			ViewParent vp = getParent();
			if (vp != null) {
				((WidgetHostView)vp).setSupportLongTapDrag(false);
			}
			palette = new TilePalette(true, 1, 1);
			palette.setVPMode(widget.getParentPalette().isVPMode());
			palette.setShowTitle(false);
			palette.setTag(1);
			RoomItemInfo rm = getRoomItemInfo();
			
			// A missing "fd", unparsable JSON or a null result all leave folder null, which
			// triggers dispatchItemEvent below.
			String fdata = rm.getItemData().getString("fd");
			if (fdata != null) {
				try {
					folder = (Folder)ItemBundleSerializer.deserialize(new JSONObject(fdata));
				} catch (JSONException err) {
					err.printStackTrace();
				}
				if (folder != null) {
					palette.addPaletteObject(folder, 0, 0, 1, 1);
					
					paletteView = new FolderDropPalette(getContext(), palette);
					addView(paletteView, new FrameLayout.LayoutParams(-1, -1));
					paletteView.setPaletteChangeListener(this);
					
					// Loaded objects go through the model's initialization after the view has been
					// added.
					LauncherModel.getInstance().initLoadedPaletteObject(palette.getPaletteObjects(), palette);
				}
			}
			if (folder == null) {
				dispatchItemEvent();
			} else {
				// Auto-shrink stays blocked while the widget holds the folder and is released only
				// when the palette empties.
				folder.setBlockAutoShrink(true);
				objectCount = folder.getObjects().size();
			}
		}
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
	}


	@Override
	public void onPaletteViewChangedListener(PaletteView view) {
		// When the palette is empty, the item event fires and the folder field is released.
		if (palette.getPaletteObjects().size() == 0) {
			dispatchItemEvent();
			if (folder != null) {
				folder.setBlockAutoShrink(false);
				folder = null;
			}
		} else {
			// This local variable shadows the folder field and reads the palette's current first
			// object.
			Folder folder = (Folder)palette.getPaletteObjects().get(0);
			int newcnt = folder.getObjects().size();
			if (newcnt == 0) {
				dispatchItemEvent();
			} else {
				// A shrink to a single entry (for example objectCount 2 and newcnt 1) dispatches
				// the remaining shortcut with the widget's x and y, then fires the item event. A
				// count that was already 1 and stays 1 falls through to a save instead.
				if (objectCount > newcnt && newcnt == 1) {
					HashMap map = new HashMap();
					RoomItemInfo ri = getItemControl().getUserItemInfo();
					map.put("x", ri.getPosX());
					map.put("y", ri.getPosY());
					map.put("shortCut", folder.getObjects().get(0));
					EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_DROP_SHORTCUT, map);
					dispatchItemEvent();
				} else {
				    // Any other change records the new count and persists the folder.
				    objectCount = newcnt;
					saveFolder();
				}
			}
		}
	}
}
