/*
 * RecyclerView adapter over SearchLauncherView's searchResults list, which is read afresh on every
 * call, so the owner must notify it after replacing that list. Each SearchResult's type picks its
 * holder, and binding hands the result to the holder's bindData.
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peltazo.widelauncher.data.SearchResult;

import app.launcher.ui.SearchHistoryViewHolder;
import app.launcher.ui.SearchResultObjectViewHolder;
import app.launcher.ui.SearchResultTitleViewHolder;
import app.launcher.ui.SearchResultViewHolder;

/**
 * View types come from SearchResult.getType(): 0 is a section title, 1 a row of objects, 2 the
 * search history.
 */
public final class SearchResultAdapter extends RecyclerView.Adapter {
    public final SearchLauncherView owner;

    public SearchResultAdapter(SearchLauncherView owner) {
        this.owner = owner;
    }

    @Override
    public int getItemCount() {
        return owner.searchResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        SearchResult res = (SearchResult) owner.searchResults.get(position);
        return res.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The framework's untyped bind goes to the typed overload below; every holder made here is
        // a SearchResultViewHolder.
        onBindViewHolder((SearchResultViewHolder) holder, position);
    }

    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        SearchResult r = (SearchResult) owner.searchResults.get(position);
        holder.bindData(r);
    }
    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new SearchResultTitleViewHolder(parent);
            case 1:
                return new SearchResultObjectViewHolder(parent);
            case 2:
                return new SearchHistoryViewHolder(parent);
            // Only types 0 to 2 get a holder; any other value returns null.
            default:
                return null;
        }
    }
}
