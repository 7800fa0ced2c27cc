/*
 * Debounced click handler that closes the photo selector with result code 0
 * (Activity.RESULT_CANCELED) and no result data.
 */
package app.photoselect;

import android.view.View;

import com.qualavik.multiphotoselector.PhotoSelectorActivity;

import app.ui.DebouncedClickListener;

public final class CancelClickListener extends DebouncedClickListener {

    public final PhotoSelectorActivity activity;

    public CancelClickListener(PhotoSelectorActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleOnClick(View v) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
