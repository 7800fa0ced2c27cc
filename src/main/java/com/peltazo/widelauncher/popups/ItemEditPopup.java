/*
 * Builds a popup that places an item selection view exactly over an anchor view, so the chosen
 * item can be edited where it sits on screen. getContentView must run after the anchor is laid
 * out, because it copies the anchor's current size and window position.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltazo.widelauncher.controls.ItemSelectionView;

import app.launcher.ui.ItemViewCallback;
import popup.PopupView;
import popup.PopupHost;

public class ItemEditPopup extends PopupView {
    public final View anchorView;
    public final View selectedView;
    public final ItemViewCallback editListener;
    public ItemSelectionView itemSelectionView;
    public FrameLayout container;
    public int width, height;

    public ItemEditPopup(Context context, PopupHost a, View v, View anchor, ItemViewCallback listener) {
        super(context, a);
        selectedView = v;
        editListener = listener;
        anchorView= anchor;
    }

    @Override
    public View getContentView() {
        ViewGroup popup = new FrameLayout(getContext());
        // The anchor's size and window location are read once here; a zero-sized anchor that has
        // not been laid out gives a zero-sized container.
        height = anchorView.getHeight();
        width = anchorView.getWidth();
        int[] xy = new int[] {0, 0};
        anchorView.getLocationInWindow(xy);

        container = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        popup.addView(container, lp);
        // The container, sized like the anchor, is moved by the anchor's window coordinates so it
        // covers the anchor.
        container.setTranslationX(xy[0]);
        container.setTranslationY(xy[1]);

        itemSelectionView = ItemSelectionView.createItemEditView(getContext(), popup, editListener);
        // Tapping the selection view closes it; the anchor is registered as the container of the
        // selected view.
        itemSelectionView.setTapToClose(true);
        itemSelectionView.setSelectedViewContainer(anchorView);
        container.addView(itemSelectionView);
        itemSelectionView.setItemControl(selectedView);
        return popup;
    }

    public View getSelectedView() {
        return selectedView;
    }
}
