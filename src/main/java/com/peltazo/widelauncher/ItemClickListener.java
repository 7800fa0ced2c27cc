/*
 * Sends the bound RawDataItem through the shared EventDispatcher as the add-to-my-room event when
 * the view is clicked.
 */
package com.peltazo.widelauncher;

import android.view.View;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.pet.data.RawDataItem;

import app.ui.DebouncedClickListener;
import app.launcher.LauncherHelper;

/**
 * Dispatches a click on an item in the item list.
 */

public final class ItemClickListener extends DebouncedClickListener {

    /**
     * Fixed at construction; the adapter creates a new listener on each bind.
     */
    public final RawDataItem item;

    public ItemClickListener(RawDataItem item) {
        this.item = item;
    }

    @Override
    public final void handleOnClick(View v) {
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ADD_ITEM_TO_MYROOM, this.item);
    }
}
