/*
 * Handles taps on a single map item. It records the item as the activity's selection and, for
 * photo entries that have photos, opens a photo viewer popup.
 */
package app.maps;

import com.qualavik.multiphotoselector.AlbumItem;
import com.google.maps.android.clustering.ClusterManager;
import com.peltazo.widelauncher.data.MyMapItem;
import com.peltazo.widelauncher.popups.PhotoViewPopup;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;

import app.timeline.TimelineItemType;
import app.ui.FileUtil;

import java.util.ArrayList;

/* Cluster item click listener */
public final class ClusterItemClickListener implements ClusterManager.OnClusterItemClickListener<MyMapItem> {

    /* Cluster item click listener */
    public ClusterItemClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClusterItemClick(MyMapItem item) {
        MapsActivity activity = this.activity;

        // Selection is stored before any check, so non-photo items also become the selection that
        // other handlers read.
        activity.selectedItem = item;
        if(item.getItem() != null &&
            item.getItemType() == TimelineItemType.Photo &&
            item.getItem().getPhotoCount() > 0) {

            ArrayList<AlbumItem> mediaItems = new ArrayList<>();
            for(int i = 0; i < item.getItem().getPhotoCount(); i++) {
                // Inserting at index 0 reverses the order: photos 0, 1, 2 end up as 2, 1, 0.
                mediaItems.add(0, item.getItem().getPhotoItem(i));
            }
            if(mediaItems.size() > 0) {
                String path = mediaItems.get(0).imagePath;
                // Only the first list entry, which is the item's last photo, is checked for an
                // existing file. If it is missing, no popup opens.
                if(!FileUtil.fileExists(path))
                    return false;
                PhotoViewPopup.show(activity, mediaItems, null, 0);
            }
        }
        return false;
    }

    public final MapsActivity activity;
}
