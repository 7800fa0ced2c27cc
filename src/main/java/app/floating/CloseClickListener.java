/*
 * Click handler that closes the shared ScreenRecorder instance and then dismisses the popup.
 */
package app.floating;

import android.view.View;

import app.launcher.ScreenRecorder;

public final class CloseClickListener implements View.OnClickListener {
    public final FloatingView popup;
    public CloseClickListener(FloatingView popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        ScreenRecorder recorder = ScreenRecorder.getInstance();
        // The recorder is closed first, and the isShown and isDismissed flags are left as they
        // are.
        recorder.close();

        this.popup.dismiss();
    }
}
