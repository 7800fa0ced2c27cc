/*
 * Media projection callback that lets the base class handle the stop and then closes the owning
 * ScreenRecorder.
 */
package app.launcher;

import android.media.projection.MediaProjection;

public final class MediaProjectionStopCallback extends MediaProjection.Callback {
    public final ScreenRecorder owner;

    public MediaProjectionStopCallback(ScreenRecorder screenRecorder) {
        super();
        owner = screenRecorder;
    }

    @Override
    public void onStop() {
        super.onStop();
        owner.close();
    }
}
