/*
 * Hands each click that reaches handleOnClick through the DebouncedClickListener base to
 * NotiListPopup.TabViewHolder's onItemNameClick.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ItemNameClickListener extends DebouncedClickListener {
    public final NotiListPopup.TabViewHolder callback;

    public ItemNameClickListener(NotiListPopup.TabViewHolder callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void handleOnClick(View v) {
        this.callback.onItemNameClick(v);
    }
}
