/*
 * A RecyclerView adapter that shows one row for each entry of a ChoiceDialog's labels array, using
 * the dialog's own inner view holder type.
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds no data of its own. The row count and each row's content both come from the owner dialog.
 */
public final class BoundItemAdapter extends RecyclerView.Adapter {
    public final ChoiceDialog owner;

    public BoundItemAdapter(ChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // RecyclerView calls the untyped override, and this cast forwards it to the typed
        // overload. Every holder it gets comes from onCreateViewHolder, so the cast holds.
        onBindViewHolder((ChoiceDialog.ChoiceViewHolder)holder, i);
    }

    public void onBindViewHolder(ChoiceDialog.ChoiceViewHolder holder, int i) {
        // The holder receives only the row position and looks up its own content in the owner
        // dialog.
        holder.bindData(i);
    }

    @Override
    public ChoiceDialog.ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an inner class of ChoiceDialog, so it must be created through the owner
        // instance.
        return owner.new ChoiceViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        // The count tracks owner.labels as it is at the time of the call. An empty array gives an
        // empty list.
        return owner.labels.length;
    }
}
