/*
 * Callback that receives the selector view after a tap changes or reports its selection.
 */
package app.photoselect;

import com.qualavik.multiphotoselector.PhotoSelectorView;

public interface OnPhotoSelectListener {
    void onPhotoSelectChanged(PhotoSelectorView view);
}
