/*
 * Toggles a row's selection in an AppListPopup, then saves, re-sorts and refreshes the list and
 * updates the done button.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import java.util.Collections;

import app.ui.DebouncedClickListener;

public final class SelectItemClickListener extends DebouncedClickListener {
    public final AppListPopup.AppViewHolder holder;

    public SelectItemClickListener(AppListPopup.AppViewHolder appViewHolder) {
        super();
        this.holder = appViewHolder;
    }

    @Override // app.ui.DebouncedClickListener
    public final void handleOnClick(View view) {
        boolean z = true;
        // Clicks on rows whose checked flag is false are ignored.
        if (this.holder.checked) {
            AppListPopup.AppViewHolder appViewHolder = this.holder;
            AppListPopup appListPopup = appViewHolder.owner;
            boolean isSelected = appViewHolder.itemView.isSelected();
            // In invert mode a shown selection means the key is absent, so clicking a selected row
            // adds its key; in normal mode a click adds the key of an unselected row and removes
            // the key of a selected one.
            if (appListPopup.invertSelection) {
                if (isSelected) {
                    appListPopup.selectedKeys.put(appListPopup.getSelectionKey(appViewHolder.info), Boolean.TRUE);
                } else {
                    appListPopup.selectedKeys.remove(appListPopup.getSelectionKey(appViewHolder.info));
                }
            } else if (!isSelected) {
                appListPopup.selectedKeys.put(appListPopup.getSelectionKey(appViewHolder.info), Boolean.TRUE);
            } else {
                appListPopup.selectedKeys.remove(appListPopup.getSelectionKey(appViewHolder.info));
            }
            AppListPopup.AppViewHolder appViewHolder2 = this.holder;
            if (isSelected) {
                z = false;
            }
            // The view flips to the opposite of its previous state in both modes.
            appViewHolder2.itemView.setSelected(z);
            // The preference is rewritten on every toggle, not only when the popup closes.
            this.holder.owner.saveSelection();
            Collections.sort(this.holder.owner.filteredList, new AppInfoComparator(this.holder.owner));
            // All rows are redrawn because bound rows read their selected state from selectedKeys.
            this.holder.owner.recyclerView.getAdapter().notifyDataSetChanged();
            this.holder.owner.updateDoneButton();
        }
    }
}
