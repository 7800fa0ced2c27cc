/*
 * Widget view that hosts a single shortcut tile in its own 1x1 palette grid. The grid is built
 * lazily in onAttachedToWindow from the room item's saved data and is kept for later attaches.
 * Drags over the grid go to a FolderDragListener. Edits to the grid come back through
 * onPaletteViewChangedListener, which either removes the item or saves the room. getShortCut reads
 * the tile back from the same palette.
 */
package app.palette;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.qualavik.appframework.pattern.EventDispatcher;

import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.Widget;

import app.launcher.palette.GuideOverlayView;
import app.launcher.palette.PaletteView;
import app.launcher.palette.PaletteViewChangedListener;
import app.launcher.palette2.TileLayout;

import widget.WidgetHostView;
import app.launcher.LauncherHelper;

/**
 * Room widget of one app shortcut (cType 1): the shortcut of the item data ("si", with its action
 * "ac" and image "url") in a 1x1 TilePalette, built on the first attach. Another shortcut dropped
 * on it asks the room to put both in a new folder (1171, FolderDragListener).
 */
public class FolderDropTarget extends GuideOverlayView implements PaletteViewChangedListener {

	/**
	 * Gives the inner grid the VP mode of the palette that holds this widget.
	 */
	public final Widget widget;
	public TilePalette palette;
	public TileLayout paletteView;
	/**
	 * Shown while a shortcut is dragged over this widget.
	 */
	public View selectionMark;

	public FolderDropTarget(Context context, Widget w) {
		super(context);
		widget = w;
	}

	/**
	 * The shortcut shown, or null once it has been taken out.
	 */
	public ShortCut getShortCut() {
		// Also null before the first attach, since the palette is built there.
		if (palette == null || palette.getPaletteObjects().size() == 0)
			return null;
		return (ShortCut) palette.getPaletteObjects().get(0);
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Guarded by palette, so a detach and reattach keeps the same grid and shortcut instead of
		// building a second one.
		if (palette == null) {
			// The shortcut inside starts the drags, not the widget host.
			ViewParent vp = getParent();
			if (vp != null) {
				((WidgetHostView)vp).setSupportLongTapDrag(false);
			}
			palette = new TilePalette(true, 1, 1);
			palette.setVPMode(widget.getParentPalette().isVPMode());
			palette.setShowTitle(false);
			palette.setTag(1);
			ItemBundle bd = getRoomItemInfo().getItemData();
			ShortCut sc = new ShortCut(palette, bd.getString("si"));
			sc.setAction(bd.getString("ac"));
			sc.setImageSrc(bd.getImageSrc("url"));
			palette.addPaletteObject(sc, 0, 0, 1, 1);

			paletteView = new TileLayout(getContext(), palette);
			// The inner grid accepts no drops of its own.
			paletteView.setCanDrop(false);
			// The grid is what a drag over this widget meets, so the folder drop is heard there.
			paletteView.setOnDragListener(new FolderDragListener(this));
			// -1 by -1 is MATCH_PARENT in both directions, so the grid fills the widget.
			addView(paletteView, new FrameLayout.LayoutParams(-1, -1));
			paletteView.setPaletteChangeListener(this);
		}
	}

	/**
	 * With its shortcut gone the item removes itself; otherwise the room saves.
	 */
	@Override
	public void onPaletteViewChangedListener(PaletteView view) {
		if (palette.getPaletteObjects().size() == 0) {
			dispatchItemEvent();
		} else {
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SAVE_CURRENT_ROOM, null);
		}
	}
}
