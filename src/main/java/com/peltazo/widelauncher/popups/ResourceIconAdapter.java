/*
 * Adapter for IconSelectPopup's resource icons: it binds each name in popup.resourceNames and asks
 * the popup for more while the end of the list is being bound.
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ResourceIconAdapter extends RecyclerView.Adapter<IconSelectPopup.IconItemHolder> {

    public final IconSelectPopup popup;

    public ResourceIconAdapter(IconSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public int getItemCount() {
        return popup.resourceNames == null ? 0 : popup.resourceNames.size();
    }

    @Override
    public void onBindViewHolder(@NonNull IconSelectPopup.IconItemHolder holder, int position) {
        holder.bindDataByResName((String)popup.resourceNames.get(position));
        // Loads more when one of the last 9 positions is bound, isLoading is true and no
        // iconCommand is running. For example, with 50 names, binding position 41 or later calls
        // reloadIcons(false).
        if(position >= popup.resourceNames.size() - 9 && popup.isLoading && popup.iconCommand == null) {
            popup.reloadIcons(false);
        }
    }

    @NonNull
    @Override
    public IconSelectPopup.IconItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return popup.new IconItemHolder(parent, true);
    }
}
