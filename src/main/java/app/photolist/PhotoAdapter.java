/*
 * Grid adapter for the photo picker. Each cell is a photo-list PhotoCellSpec that uses the host's
 * scale type. After the base class handles a branch-image response, the adapter cancels the host's
 * pending loading command and hides any loading overlay already shown.
 */
package app.photolist;

import android.view.View;
import android.view.ViewGroup;

import app.http.JsonRequest;

import com.peltazo.widelauncher.LayoutRes;

public final class PhotoAdapter extends BranchImageAdapter {

    public final PhotoPickerView host;

    public PhotoAdapter(PhotoPickerView photoPickerView) {
        this.host = photoPickerView;
    }

    @Override
    public final BranchImageViewHolder createViewHolder(ViewGroup viewGroup) {
        return new PhotoCellSpec(this, viewGroup, LayoutRes.cell_data_item, this.host.scaleType);
    }

    @Override
    public final void handleResponse(JsonRequest jsonRequest) {
        super.handleResponse(jsonRequest);
        PhotoPickerView photoPickerView = this.host;
        // When the response comes before the delay ends, cancelling here means the overlay never
        // appears.
        if (photoPickerView.loadingCommand != null) {
            photoPickerView.loadingCommand.cancel();
            photoPickerView.loadingCommand = null;
        }
        View view = photoPickerView.loadingView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
