/*
 * Item-view callbacks for TileHomeFragment, where every acted-on view is a BasePaletteView.
 * Scrolling, touch-down, close, flip, drag and change callbacks do nothing. Removal closes any
 * open item edit popup before deleting the palette object. Z-order toggling reorders the object in
 * its palette list and the view stack. The photo, shortcut and color actions go to the fragment's
 * item menu, a shortcut popup and a dispatched event.
 */
package app.launcher.editor;

import app.launcher.TileLauncherManager;
import app.launcher.palette.BasePaletteView;
import app.launcher.ui.ItemViewCallback;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.pet.view.ItemControl;
import com.peltazo.widelauncher.popups.SelectShortcutPopup;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import app.launcher.LauncherHelper;

public final class ReadOnlyItemListener implements ItemViewCallback {
    public final TileHomeFragment host;

    public ReadOnlyItemListener(TileHomeFragment host) {
        this.host = host;
    }

    @Override
    public int getScrollViewOffset() {
        // Always 0: this host reports no scroll offset.
        return 0;
    }

    @Override
    public boolean onSelectionViewTouchDown(View view, Point point) {
        return false;
    }

    @Override
    public void onItemViewNeedClose(View view) {

    }

    @Override
    public void onItemViewRemoved(View view) {
        // The open edit popup is closed and its reference cleared before the object leaves its
        // palette.
        if (host.itemEditPopup != null) {
            host.itemEditPopup.closePopupView();
            host.itemEditPopup = null;
        }

        BasePaletteView itemView = (BasePaletteView) view;
        PaletteObject object = itemView.getPaletteObject();
        object.getParentPalette().removePaletteObject(object);
    }

    @Override
    public void onItemViewToggleZOrder(View view) {
        BasePaletteView itemView = (BasePaletteView) view;

        PaletteObject object = itemView.getPaletteObject();
        ArrayList<PaletteObject> objects = object.getParentPalette().getPaletteObjects();
        int index = objects.indexOf(object);

        // The last (topmost) object wraps to index 0 and every other palette view is raised above
        // it; any other object moves to the end and is raised. For [a,b,c], toggling c gives
        // [c,a,b] and toggling a gives [b,c,a].
        if (index == objects.size() - 1) {
            // z-down
            objects.remove(index);
            objects.add(0, object);

            ViewGroup parent = (ViewGroup) itemView.getParent();
            // The views are gathered before raising, because bringToFront reorders the parent's
            // children during an index loop.
            ArrayList<View> views = new ArrayList<>();
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof BasePaletteView && child != itemView)
                    views.add(child);
            }
            for (View otherView : views) {
                otherView.bringToFront();
            }
        } else {
            // z-up
            objects.remove(object);
            objects.add(object);
            itemView.bringToFront();
        }
        // Instead of saving, the reorder is reported to TileLauncherManager as a page change.
        TileLauncherManager.getInstance().setPageChanged(view);
    }

    @Override
    public void onItemViewSelectPhoto(View view) {
        // The photo action opens the fragment's item menu rather than a photo picker.
        host.showItemMenu((BasePaletteView) view);
    }

    @Override
    public void onItemViewSelectShortCut(View view) {
        BasePaletteView itemView = (BasePaletteView) view;
        // 아이템 메뉴에서 [바로가기] 버튼: 바로가기창 열기
        SelectShortcutPopup popup = new SelectShortcutPopup(host.getContext(), host.getPopupController(), true);
        // The result listener is bound to this view, so the chosen shortcut goes back to the item
        // that opened the popup.
        popup.setUiCommandListener(new ShortCutResultCommand(itemView));
        popup.show();
    }

    @Override
    public void onItemViewChangeColor(View view) {
        BasePaletteView itemView = (BasePaletteView) view;
        // Color editing is left to whatever handles EVTID_SHOW_CHANGE_COLOR_POPUP, with the view
        // as payload.
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_CHANGE_COLOR_POPUP, itemView);

    }

    @Override
    public void onItemViewFlip(ItemControl itemControl) {

    }

    @Override
    public void onItemViewStartDrag(View view) {

    }

    @Override
    public void onItemViewEndDrag(View view, boolean deleteItem, boolean usePopupMenu) {

    }

    @Override
    public void onItemViewChanged() {

    }
}
