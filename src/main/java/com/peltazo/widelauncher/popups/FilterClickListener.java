/*
 * Debounced click listener that sends FilterPopupView buttons by a fixed index: 0 to 6 select the
 * wakeup, post-it, bookmark, location, photo, sleep and app-usage filters, and 7 deletes all.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class FilterClickListener extends DebouncedClickListener {
    public final int index;
    public final FilterPopupView owner;
    public FilterClickListener(FilterPopupView owner, int index) { super(); this.index = index; this.owner = owner; }
    @Override
    public final void handleOnClick(View v) {
        switch (index) {
            case 0: { owner.onFilterWakeupClick(v); break; }
            case 1: { owner.onFilterPostItClick(v); break; }
            case 2: { owner.onFilterBookmarkClick(v); break; }
            case 3: { owner.onFilterLocationClick(v); break; }
            case 4: { owner.onFilterPhotoClick(v); break; }
            case 5: { owner.onFilterSleepClick(v); break; }
            case 6: { owner.onFilterAppUsageClick(v); break; }
            case 7: { owner.onAllDeleteClick(v); break; }
            // Any other index, negative ones included, cancels and closes.
            default: { owner.onCancelClose(v); break; }
        }
    }
}
