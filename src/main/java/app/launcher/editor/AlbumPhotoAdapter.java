/*
 * Builds album cells for the room editor; each new holder gets this adapter, through which it
 * reads the host's list mode to size itself.
 */
package app.launcher.editor;

import android.view.ViewGroup;

import app.photolist.AlbumListAdapter;
import app.photolist.AlbumViewHolder;
import app.resource.ViewMode;

import com.peltazo.widelauncher.LayoutRes;

public final class AlbumPhotoAdapter extends AlbumListAdapter {
    public final RoomScreen host;

    public AlbumPhotoAdapter(RoomScreen host) {
        this.host = host;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The _3 layout is the default for every mode except ViewMode.List, which uses the _1
        // layout.
        int cellLayout = LayoutRes.page_branch_item_list_item_3;
        if (this.host.editListType == ViewMode.List) {
            cellLayout = LayoutRes.page_branch_item_list_item_1;
        }

        return new AlbumPhotoViewHolder(this, parent, cellLayout);
    }
}
