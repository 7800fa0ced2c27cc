/*
 * Feeds SelectAllAppsView.allItems into the app grid, one AppViewHolder per ShortCut. The list is
 * read live on every call, so code that replaces allItems must call notifyDataSetChanged
 * afterwards, as SearchCompleteListener does.
 */
package com.peltazo.widelauncher.controls.launcher;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peltazo.widelauncher.launcher.object.ShortCut;

public final class AppGridAdapter extends RecyclerView.Adapter<SelectAllAppsView.AppViewHolder> {
        public final SelectAllAppsView view;

        public AppGridAdapter(SelectAllAppsView view) {
            this.view = view;
        }

        @Override
        public int getItemCount() {
            // Before the first search completes allItems is null, and the grid shows as empty.
            return view.allItems == null ? 0 : view.allItems.size();
        }

        @Override
        public void onBindViewHolder(SelectAllAppsView.AppViewHolder holder, int position) {
            ShortCut shortCut = view.allItems.get(position);
            holder.bindData(shortCut);
        }

        @Override
        public SelectAllAppsView.AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // AppViewHolder is an inner class of SelectAllAppsView, so it is created through that
            // view.
            return view.new AppViewHolder(parent);
        }
    }
