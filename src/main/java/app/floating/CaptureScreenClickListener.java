/*
 * Click handler that marks the owning FloatingView for a screen capture and then dismisses it.
 */
package app.floating;

import android.view.View;

public final class CaptureScreenClickListener implements View.OnClickListener {
    public final FloatingView popup;
    public CaptureScreenClickListener(FloatingView popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // RecordActionEndListener reads this pair when animateOut ends: shown but not dismissed
        // starts a screen capture.
        popup.isShown = true;
        popup.isDismissed = false;
        this.popup.dismiss();
    }
}
