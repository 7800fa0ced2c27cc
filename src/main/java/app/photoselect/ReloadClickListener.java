/*
 * Debounced click handler that asks the photo selector activity to launch the camera; any
 * throwable from that call is swallowed and does not leave the click handler.
 */
package app.photoselect;

import android.view.View;

import com.qualavik.multiphotoselector.PhotoSelectorActivity;

import app.ui.DebouncedClickListener;

public final class ReloadClickListener extends DebouncedClickListener {

    public final PhotoSelectorActivity activity;

    public ReloadClickListener(PhotoSelectorActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleOnClick(View v) {
        try {
            this.activity.launchCamera();
        } catch (Throwable th) {
            // Failures are ignored.
        }
    }
}
