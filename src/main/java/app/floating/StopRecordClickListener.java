/*
 * Click handler that stops recording on the shared ScreenRecorder instance.
 */
package app.floating;

import android.view.View;

import app.launcher.ScreenRecorder;

public final class StopRecordClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        ScreenRecorder.getInstance().stopRecord();
    }
}
