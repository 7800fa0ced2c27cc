/*
 * Supplies the grid of icon packs in an IconPackPopup. It reads the count and the items straight
 * from the popup's iconPackList, and creates the popup's inner IconPackItemViewHolder for each
 * cell.
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peltazo.widelauncher.IconPackInfo;

public final class ItemGridAdapter extends RecyclerView.Adapter {
    public final IconPackPopup owner;
    public ItemGridAdapter(IconPackPopup owner) {
        this.owner = owner;
    }

    @Override
    public int getItemCount() {
        // Unlike appInfoList in IconPackAppListAdapter, iconPackList is not null-checked, so it must
        // exist before the grid binds.
        return owner.iconPackList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The cast is correct only because onCreateViewHolder creates every holder for this
        // adapter.
        onBindViewHolder((IconPackPopup.IconPackItemViewHolder) holder, pos);
    }
    public void onBindViewHolder(IconPackPopup.IconPackItemViewHolder holder, int pos) {
        // Each list entry is cast to IconPackInfo, so the list must hold only that type. Any other
        // element throws when its cell is bound.
        holder.bindData((IconPackInfo) owner.iconPackList.get(pos));
    }

    @Override
    public IconPackPopup.IconPackItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return owner.new IconPackItemViewHolder(parent);
    }
}
