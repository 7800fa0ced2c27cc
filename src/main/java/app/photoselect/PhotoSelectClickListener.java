/*
 * Toggles a tapped photo in a PhotoSelectorView's selection, taking the photo from the tapped
 * view's tag, and then notifies the selector's listener.
 */
package app.photoselect;

import android.view.View;

import app.ui.DebouncedClickListener;

import com.qualavik.multiphotoselector.AlbumItem;
import com.qualavik.multiphotoselector.PhotoSelectorView;

public final class PhotoSelectClickListener extends DebouncedClickListener {
    public final PhotoSelectorView selectorView;

    public PhotoSelectClickListener(PhotoSelectorView selectorView) {
        this.selectorView = selectorView;
    }

    @Override
    public void handleOnClick(View v) {
        AlbumItem item = (AlbumItem)v.getTag();
        boolean pos = selectorView.selectedItems.indexOf(item) == -1;

        // A maxCount of 0 means one photo at a time: tapping the selected photo clears the list,
        // and tapping another replaces it and refreshes the grid so the old one is redrawn.
        if(selectorView.maxCount == 0) {
            v.setSelected(pos);

            if(pos == false)
                selectorView.selectedItems.clear();
            else if(selectorView.selectedItems.size() == 0)
                selectorView.selectedItems.add(item);
            else {
                selectorView.selectedItems.clear();
                selectorView.selectedItems.add(item);
                selectorView.adapter.notifyDataSetChanged();
            }
        }
        else {
            // With a limit, a tap that would add past maxCount is ignored and the view's selected
            // state is left as it was; with maxCount 3 and three chosen, a fourth tap does
            // nothing.
            if (pos == true && selectorView.selectedItems.size() >= selectorView.maxCount)
                return; // can't select

            v.setSelected(pos);

            if (pos == true) {
                selectorView.selectedItems.add(item);
            } else {
                selectorView.selectedItems.remove(item);
            }
        }

        if(selectorView.listener != null)
            selectorView.listener.onPhotoSelectChanged(selectorView);

        // With maxCount 0 the selection lasts only through the listener call, then it is cleared
        // and the grid redrawn, so each tap is reported once.
        if(selectorView.maxCount == 0) {
            selectorView.selectedItems.clear();
            selectorView.adapter.notifyDataSetChanged();
        }
    }
}
