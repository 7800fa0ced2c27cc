/*
 * Adapts the photo popup's photo list to a RecyclerView, creating holders as inner instances of
 * the popup and letting each holder bind itself by position.
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class PopupListAdapter extends RecyclerView.Adapter<PhotoListPopupView.PhotoViewHolder> {
    public final PhotoListPopupView owner;

    public PopupListAdapter(PhotoListPopupView photoListPopupView) {
        this.owner = photoListPopupView;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the owner's list on every call.
        return owner.photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoListPopupView.PhotoViewHolder holder, int position) {
        holder.bindData(position);
    }

    @NonNull
    @Override
    public PhotoListPopupView.PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inner-class creation ties each holder to this adapter's owner popup.
        return owner.new PhotoViewHolder(parent);
    }
}
