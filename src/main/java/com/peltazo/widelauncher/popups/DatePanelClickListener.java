/*
 * Debounced click handler that forwards a click on a timeline item's date panel to its
 * TimelineItemHolder.onDatePanelClick with the clicked view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class DatePanelClickListener extends DebouncedClickListener {
    public final TimelinePopup.TimelineItemHolder owner;

    public DatePanelClickListener(TimelinePopup.TimelineItemHolder owner) {
        this.owner = owner;
    }
    @Override
    public final void handleOnClick(View v) {
        owner.onDatePanelClick(v);
    }
    
}
