/*
 * RecyclerView adapter over the popup's selectedItems. Each position binds its entry to an
 * IconItemHolder, created as an inner instance of the popup with false as its second argument.
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class TagRecyclerAdapter extends RecyclerView.Adapter<IconSelectPopup.IconItemHolder> {
    public final IconSelectPopup popup;

    public TagRecyclerAdapter(IconSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public int getItemCount() {
        // The size is read on each call, so changes to selectedItems appear only once the adapter
        // is notified.
        return popup.selectedItems.size();
    }

    @Override
    public void onBindViewHolder(IconSelectPopup.IconItemHolder h, int position) {
        h.bindData(popup.selectedItems.get(position));
    }

    @Override
    public IconSelectPopup.IconItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return popup.new IconItemHolder(parent, false);
    }
}
