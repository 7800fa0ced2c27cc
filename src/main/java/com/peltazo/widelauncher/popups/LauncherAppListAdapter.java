/*
 * A RecyclerView adapter over a SelectShortcutPopup's launcher apps. It shows the filtered list
 * while the owner's search bar is visible and the full list otherwise.
 */
package com.peltazo.widelauncher.popups;

import android.content.pm.LauncherActivityInfo;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds no list of its own and reads the owner's fields on every call.
 */
public final class LauncherAppListAdapter extends RecyclerView.Adapter {
    public final SelectShortcutPopup owner;

    public LauncherAppListAdapter(SelectShortcutPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        onBindViewHolder((SelectShortcutPopup.ShortcutItemViewHolder)holder, i);
    }

    public void onBindViewHolder(SelectShortcutPopup.ShortcutItemViewHolder holder, int i) {
        // Uses the same searchBarVisible test as getItemCount, so positions always index the list
        // that was counted.
        holder.bindData((LauncherActivityInfo)(owner.searchBarVisible ? owner.filteredAppInfoList.get(i) : owner.appInfoList.get(i)));
    }

    @Override
    public SelectShortcutPopup.ShortcutItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an inner class of SelectShortcutPopup, so it is created through the owner.
        return owner.new ShortcutItemViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return owner.searchBarVisible ? owner.filteredAppInfoList.size() : owner.appInfoList.size();
    }
}
