/*
 * Raw-typed RecyclerView adapter over IconPackPopup's appInfoList, one IconPackIconViewHolder per
 * app. The generic bind casts the holder and forwards to the typed overload.
 */
package com.peltazo.widelauncher.popups;

import android.content.pm.LauncherActivityInfo;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class IconPackAppListAdapter extends RecyclerView.Adapter {
    public final IconPackPopup owner;
    public IconPackAppListAdapter(IconPackPopup owner) {
        this.owner = owner;
    }
    @Override
    public int getItemCount() {
        // A null appInfoList shows an empty list. Elements must be LauncherActivityInfo or binding
        // throws ClassCastException.
        return owner.appInfoList != null ? owner.appInfoList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The cast holds because onCreateViewHolder only ever creates IconPackIconViewHolder.
        onBindViewHolder((IconPackPopup.IconPackIconViewHolder) holder, pos);
    }

    public void onBindViewHolder(IconPackPopup.IconPackIconViewHolder holder, int pos) {
        // Reads appInfoList by position at bind time, so the position must be below the size
        // getItemCount last reported.
        holder.bindData((LauncherActivityInfo) owner.appInfoList.get(pos));
    }

    @Override
    public IconPackPopup.IconPackIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created with owner.new because IconPackIconViewHolder is an inner class of the popup.
        return owner.new IconPackIconViewHolder(parent);
    }
}
