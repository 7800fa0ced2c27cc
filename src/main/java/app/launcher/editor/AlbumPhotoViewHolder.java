/*
 * Album cell holder for the room editor that sizes its cell from the host screen's editListType
 * and, on long press, asks for the pressed photo to be cropped. Sizes come from
 * AppUtils.getEditItemImageViewWidth. The long press goes out as an EventDispatcher event, not as
 * a direct call.
 */
package app.launcher.editor;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import app.event2.PhotoResultHandler;
import app.photolist.AlbumViewHolder;
import app.resource.AppUtils;
import app.resource.ViewMode;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.multiphotoselector.AlbumItem;
import app.launcher.LauncherHelper;

public final class AlbumPhotoViewHolder extends AlbumViewHolder {
    public final AlbumPhotoAdapter adapter;

    public AlbumPhotoViewHolder(AlbumPhotoAdapter adapter, ViewGroup parent, int layout) {
        super(parent, layout);
        this.adapter = adapter;
        // AlbumViewHolder's constructor asks for the cell size before adapter is set (the getters
        // then give 0); the cell is sized here.
        container.getLayoutParams().width = getItemWidth();
        container.getLayoutParams().height = getItemHeight();
    }

    @Override
    public final int getItemHeight() {
        // Returns 0 while adapter is unset, which is the case during the superclass constructor.
        if (this.adapter == null) return 0;
        ViewMode viewMode = this.adapter.host.editListType;
        if (viewMode == ViewMode.List) {
            // In list mode the height is -1, which as a layout-param value means MATCH_PARENT.
            return -1;
        }
        return AppUtils.getEditItemImageViewWidth(viewMode);
    }

    @Override
    public final int getItemWidth() {
        if (this.adapter == null) return 0;
        return AppUtils.getEditItemImageViewWidth(this.adapter.host.editListType);
    }

    @Override
    public final void onItemLongClick(AlbumItem data) {
        // Builds the MediaStore external images URI for the item by appending origId as the last
        // path segment.
        Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + data.origId);
        EventDispatcher ed = EventDispatcher.getInstance();
        ed.dispatchEvent(LauncherHelper.EVTID_CROP_IMAGE, new PhotoResultHandler.PhotoRequest(LauncherHelper.REQ_SCREEN_PHOTO, imageUri, null));
    }
}
