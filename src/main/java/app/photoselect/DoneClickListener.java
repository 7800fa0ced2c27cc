/*
 * Debounced click handler that finishes the photo selector with result code -1
 * (Activity.RESULT_OK) and an Intent whose "PSA_Result" extra holds the current selection. The
 * activity's returnAlbumItem flag chooses between selected album items and selected photos, both
 * read from its photoSelectorView at click time.
 */
package app.photoselect;

import android.content.Intent;
import android.view.View;

import com.qualavik.multiphotoselector.PhotoSelectorActivity;

import app.ui.DebouncedClickListener;

public final class DoneClickListener extends DebouncedClickListener {

    public final PhotoSelectorActivity activity;

    public DoneClickListener(PhotoSelectorActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleOnClick(View v) {
        PhotoSelectorActivity photoSelectorActivity = this.activity;
        photoSelectorActivity.getClass();
        Intent result = new Intent();
        if (photoSelectorActivity.returnAlbumItem) {
            result.putExtra("PSA_Result", photoSelectorActivity.photoSelectorView.getSelectedPhotoAlbums());
        } else {
            result.putExtra("PSA_Result", photoSelectorActivity.photoSelectorView.getSelectedPhoto());
        }
        photoSelectorActivity.setResult(-1, result);
        photoSelectorActivity.finish();
    }
}
