/*
 * Feeds BranchImageAdapter results into the picker's emptyText view, whose visibility is set on
 * every callback before its text.
 */
package app.photolist;

import android.view.View;

/**
 * Shows the adapter's message in the picker. A null text means there is nothing to report and
 * hides the text view. The count is not used.
 */
public final class PhotoPickerResultListener implements BranchImageListener {
    public final PhotoPickerView view;

    public PhotoPickerResultListener(PhotoPickerView view2) {
        this.view = view2;
    }

    @Override
    public void onBranchImageResult(BranchImageAdapter adapter, int count, String text) {
        view.emptyText.setVisibility(text == null ? View.GONE : View.VISIBLE);
        // The text is only updated when it is shown, so a hidden view keeps its last string.
        if (text != null) {
            view.emptyText.setText(text);
        }
    }

}
