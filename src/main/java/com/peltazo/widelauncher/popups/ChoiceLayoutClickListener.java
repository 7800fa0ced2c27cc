/*
 * Passes a debounced click on a choice row to its ChoiceDialog.ChoiceViewHolder, which decides
 * whether the choice is accepted.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ChoiceLayoutClickListener extends DebouncedClickListener {
    public final ChoiceDialog.ChoiceViewHolder holder;
    public ChoiceLayoutClickListener(ChoiceDialog.ChoiceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void handleOnClick(View view){
        holder.onLayoutClick(view);
    }
}
