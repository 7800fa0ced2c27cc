/*
 * Hosts a single Control in a widget by wrapping it in a one-by-one TilePalette shown through a
 * TileLayout. The palette is built lazily on the first attach, and the Control's data comes from
 * the room item's bundle. When the layout reports a change, an empty palette fires the item event
 * and a non-empty one asks for the current room to be saved.
 */
package app.palette;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.qualavik.appframework.pattern.EventDispatcher;

import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.Widget;

import app.launcher.palette.BasePaletteView;
import app.launcher.palette.GuideOverlayView;
import app.launcher.palette.PaletteView;
import app.launcher.palette.PaletteViewChangedListener;
import app.launcher.palette2.TileLayout;

import widget.WidgetHostView;
import app.launcher.LauncherHelper;

public class ControlWidget extends GuideOverlayView implements PaletteViewChangedListener {
	
	public final Widget widget;
	public TilePalette palette;
	public TileLayout paletteView;

	public ControlWidget(Context context, Widget w) {
		super(context);
		widget = w;
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Guards the one-time setup, so later attaches reuse the existing palette and view.
		if (palette == null) {
			// 부모 위젯 호스트의 롱탭 드래그를 끈다.
			ViewParent vp = getParent();
			if (vp != null) {
				((WidgetHostView)vp).setSupportLongTapDrag(false);
			}
			// Mirrors the parent palette's VP mode, hides titles and tags the palette with 1.
			palette = new TilePalette(true, 1, 1);
			Widget w = widget;
			palette.setVPMode(w.getParentPalette().isVPMode());
			palette.setShowTitle(false);
			palette.setTag(1);
			ItemBundle bd = getRoomItemInfo().getItemData();
			// A -1 result means the bundle has no "ct" yet. In that case it is seeded from the
			// provider info's getcType before the Control is built from the bundle.
			if (bd.getInt("ct", -1) == -1)
				bd.putInt("ct", ((InternalWidgetProviderInfo)w.getProviderInfo()).getcType());
			
			Control c = new Control(palette, "active", bd);
			palette.addPaletteObject(c, 0, 0, 1, 1);

			paletteView = new TileLayout(getContext(),palette);
			// The layout is set disabled and refuses drops.
			paletteView.setEnabled(false);
			paletteView.setCanDrop(false);
			// The layout fills the whole widget (-1 is MATCH_PARENT), and this widget receives its
			// palette-change callbacks.
			addView(paletteView, new FrameLayout.LayoutParams(-1, -1));
			paletteView.setPaletteChangeListener(this);
		}
	}


	@Override
	public boolean canTouchDown(float x, float y) {

		// The child is checked only when the layout has a second child. If that child is a
		// BasePaletteView and refuses the point, the touch is refused before the overlay's own
		// check runs.
		if(paletteView!=null && paletteView.getChildCount()  >= 2) {

			View child = paletteView.getChildAt(1);
			if (child instanceof BasePaletteView) {
				BasePaletteView view=(BasePaletteView) child;
				if (!view.canTouchDown(x, y)) {
					return false;
				}
			}
		}
		return super.canTouchDown(x, y);
	}

	@Override
	public void onPaletteViewChangedListener(PaletteView view) {
		// An empty palette triggers dispatchItemEvent, while any remaining content asks for the
		// current room to be saved instead.
		if (palette.getPaletteObjects().size() == 0) {
			dispatchItemEvent();
		} else {
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SAVE_CURRENT_ROOM, null);
		}
	}
}
