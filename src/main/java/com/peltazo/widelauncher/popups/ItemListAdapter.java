/*
 * RecyclerView adapter that shows the colors of the popup's selectedGroup, one ColorViewHolder per
 * entry.
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemListAdapter extends RecyclerView.Adapter<SingleColorPickerPopup.ColorViewHolder>
{
	public final SingleColorPickerPopup popup;

	public ItemListAdapter(SingleColorPickerPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public int getItemCount()
	{
		// The count and the binding both read selectedGroup live, so changing the group without
		// notifying the adapter leaves stale rows.
		return this.popup.selectedGroup.colors.length;
	}

	@Override
	public void onBindViewHolder(SingleColorPickerPopup.ColorViewHolder vh, int position)
	{
		vh.bindData(this.popup.selectedGroup.colors[position]);
	}

	@Override
	public SingleColorPickerPopup.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// The holder is an inner class of the popup, so it is created through the popup instance;
		// parent and viewType go unused.
		return this.popup.new ColorViewHolder();
	}
}
