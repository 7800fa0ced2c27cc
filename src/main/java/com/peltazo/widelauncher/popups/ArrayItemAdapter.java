/*
 * Feeds NotiListPopup's tab list to a RecyclerView: the item count is the length of the popup's
 * categoryIds array, and each row is a TabViewHolder that binds itself from its position.
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ArrayItemAdapter extends RecyclerView.Adapter<NotiListPopup.TabViewHolder>
{
	public final NotiListPopup popup;

	public ArrayItemAdapter(NotiListPopup popup) {
		this.popup = popup;
	}

	@Override
	public int getItemCount() {
		return popup.categoryIds.length;
	}

	@Override
	public void onBindViewHolder(@NonNull NotiListPopup.TabViewHolder holder, int position) {
		holder.bindData(position);
	}

	@NonNull
	@Override
	public NotiListPopup.TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// The qualified inner-class creation ties each holder to this popup instance, which is why
		// the adapter keeps the popup reference.
		return popup.new TabViewHolder(parent);
	}
}
