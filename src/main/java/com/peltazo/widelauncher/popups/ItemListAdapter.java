package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists the colors of the popup's selected group; it reads selectedGroup on each call, so the
 * adapter must be notified when the group changes.
 */
public final class ItemListAdapter extends RecyclerView.Adapter<ColorPickerPopup2.ColorViewHolder>
{
	public final ColorPickerPopup2 popup;

	public ItemListAdapter(ColorPickerPopup2 popup)
	{
		this.popup = popup;
	}

	@Override
	public int getItemCount()
	{
		return this.popup.selectedGroup.colors.length;
	}

	@Override
	public void onBindViewHolder(ColorPickerPopup2.ColorViewHolder vh, int position)
	{
		vh.bindData(this.popup.selectedGroup.colors[position]);
	}

	@Override
	public ColorPickerPopup2.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return this.popup.new ColorViewHolder();
	}
}
