/*
 * RecyclerView adapter over NotiListPopup's messages. It binds rows by position and drives paging
 * by asking the popup for more messages when a bound row is near the end.
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class MessageListAdapter extends RecyclerView.Adapter<NotiListPopup.MessageViewHolder>
{
	public final NotiListPopup popup;

	public MessageListAdapter(NotiListPopup popup) {
		this.popup = popup;
	}

	@Override
	public int getItemCount() {
		// A null message list counts as empty.
		return popup.messages == null ? 0 : popup.messages.size();
	}

	@Override
	public void onBindViewHolder(@NonNull NotiListPopup.MessageViewHolder holder, int position) {
		holder.bindData(position);
		// Binding any of the last four rows loads the next page, unless a load is already running
		// or no package filter is set.
		if (position >= getItemCount() - 4 && popup.messageLoader == null && popup.packageFilter != null)
			popup.reloadMessages(false);
	}

	@NonNull
	@Override
	public NotiListPopup.MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Created with popup.new because MessageViewHolder is an inner class of NotiListPopup.
		return popup.new MessageViewHolder(parent);
	}
}
