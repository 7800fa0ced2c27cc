/*
 * RecyclerView adapter for CookieStorePopup. It creates the popup's inner CookieInfoViewHolder
 * rows and hands each one only its position to bind.
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltazo.widelauncher.pet.data.RawData;

/**
 * Row count comes from RawData's cookie info array on each call, not from the popup. Holders bind
 * by position into that array.
 */
public final class CookieInfoAdapter extends RecyclerView.Adapter<CookieStorePopup.CookieInfoViewHolder> {

    public final CookieStorePopup popup;

    public CookieInfoAdapter(CookieStorePopup popup) {
        this.popup = popup;
    }

    @Override
    public int getItemCount() {
        // Read fresh on every call, so the count follows whatever RawData holds; a null array
        // would throw here.
        return RawData.getInstance().getCookieInfos().length;
    }

    @Override
    public void onBindViewHolder(@NonNull CookieStorePopup.CookieInfoViewHolder holder, int position) {
        holder.bindData(position);
    }

    @NonNull
    @Override
    public CookieStorePopup.CookieInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created with popup.new because CookieInfoViewHolder is an inner class tied to this popup
        // instance.
        return popup.new CookieInfoViewHolder(parent);
    }
}
