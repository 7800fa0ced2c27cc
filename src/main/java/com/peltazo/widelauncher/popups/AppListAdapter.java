/*
 * A RecyclerView adapter that shows the popup's filteredList. The item count is 0 while that list
 * is null. Each row holder is an inner AppViewHolder tied to the same popup and is bound to the
 * LauncherActivityInfo at its position.
 */
package com.peltazo.widelauncher.popups;

import android.content.pm.LauncherActivityInfo;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class AppListAdapter extends RecyclerView.Adapter<AppListPopup.AppViewHolder> {
    public final AppListPopup popup;

    public AppListAdapter(AppListPopup popup) {
        this.popup = popup;
    }

    @Override
    public int getItemCount() {
        return this.popup.filteredList == null ? 0 : this.popup.filteredList.size();
    }

    @Override
    public AppListPopup.AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // AppViewHolder is an inner class, so it has to be created through the popup instance that
        // owns it.
        return this.popup.new AppViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(AppListPopup.AppViewHolder holder, int position) {
        holder.bindData((LauncherActivityInfo) this.popup.filteredList.get(position));
    }
}
