/*
 * Confirm handler for a TimelinePopup delete dialog. It passes the popup's selectedItem field to
 * deleteTimelineItem.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class DeleteTimelineItemClickListener implements DialogInterface.OnClickListener {
    /**
     * selectedItem must be set on this popup before the dialog is confirmed, because it is read
     * only at click time.
     */
    public final TimelinePopup owner;

    public DeleteTimelineItemClickListener(TimelinePopup timelinePopup) {
        this.owner = timelinePopup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deletes whatever selectedItem holds when the button is pressed, whichever button fired.
        owner.deleteTimelineItem(owner.selectedItem);
    }
}
