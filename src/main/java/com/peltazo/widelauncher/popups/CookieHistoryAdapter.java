/*
 * Supplies the rows of a CookieHistoryPopup's RecyclerView. It reads the count from the popup's
 * cookieHistory and creates the popup's inner CookieHistoryViewHolder for each row. Binding passes
 * only the position, and the holder looks up its own entry.
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class CookieHistoryAdapter extends RecyclerView.Adapter {
    public final CookieHistoryPopup owner;
    public CookieHistoryAdapter(CookieHistoryPopup owner) {
        this.owner = owner;
    }

    @Override
    public int getItemCount() {
        // The count is 0 when the history object is missing or its array is null, so the list
        // shows empty instead of failing. A non-null array gives its own length, which is also 0
        // when the array is empty.
        return owner.cookieHistory != null && owner.cookieHistory.getHistory() != null && owner.cookieHistory.getHistory().length != 0 ?
                    owner.cookieHistory.getHistory().length : 0;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The raw adapter type leads to this override, which casts to the popup's holder type.
        // Only holders from onCreateViewHolder below ever reach it.
        onBindViewHolder((CookieHistoryPopup.CookieHistoryViewHolder) holder, pos);
    }
    public void onBindViewHolder(CookieHistoryPopup.CookieHistoryViewHolder holder, int pos) {
        holder.bindData(pos);
    }

    @Override
    public CookieHistoryPopup.CookieHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inner class is created through the owner instance, so each holder can read that
        // popup's state.
        return owner.new CookieHistoryViewHolder(parent);
    }
}
