/*
 * Click handler that marks the owning FloatingView for a recording toggle and then dismisses it.
 */
package app.floating;

import android.view.View;

public final class ConfirmRecordClickListener implements View.OnClickListener {
    public final FloatingView popup;
    public ConfirmRecordClickListener(FloatingView popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // With both flags true, RecordActionEndListener stops an active recording or otherwise
        // starts a video recording.
        popup.isShown = true;
        popup.isDismissed = true;
        this.popup.dismiss();
    }
}
