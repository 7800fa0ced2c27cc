/*
 * Forwards a click on a timeline item's title to TimelineItemHolder.onTimelineTitleClick, passing
 * on the clicked view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class TimelineTitleClickListener implements View.OnClickListener {
    public final TimelinePopup.TimelineItemHolder owner;
    public TimelineTitleClickListener(TimelinePopup.TimelineItemHolder owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.onTimelineTitleClick(v);
    }
    
}
