/*
 * Array adapter that builds each photo grid cell. It inflates or reuses a cell view, sets the
 * container height to PhotoSelectorView.columnWidth, clears the image and asks ThumbnailCache to
 * fill it, then binds a select button to the item, with the selection state read from the view's
 * selectedItems list.
 */
package app.photoselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.qualavik.multiphotoselector.AlbumItem;
import com.qualavik.multiphotoselector.PhotoSelectorView;

import java.util.ArrayList;

public final class PhotoGridAdapter extends ArrayAdapter<AlbumItem> {

    public final PhotoSelectorView view;

    public PhotoGridAdapter(PhotoSelectorView view2, Context context, ArrayList<AlbumItem> objects) {
        super(context, 0, objects);
        this.view = view2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.view_photo_grid, parent, false);
        }
        PhotoSelectorView photoSelectorView = this.view;
        // Reads through view.adapter, which AlbumLoadedListener sets to this adapter before
        // attaching it to the grid.
        AlbumItem item = (AlbumItem) photoSelectorView.adapter.getItem(position);
        ViewGroup viewGroup = (FrameLayout) convertView.findViewById(ViewIds.item_container);
        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
        params.height = PhotoSelectorView.columnWidth;
        viewGroup.setLayoutParams(params);
        ImageView ivImage = (ImageView) convertView.findViewById(ViewIds.iv_image);
        // Clearing first keeps a recycled cell from showing the previous item's bitmap while the
        // new one loads.
        ivImage.setImageBitmap(null);
        ThumbnailCache.getInstance().load(item, ivImage);
        ImageButton ivButton = (ImageButton) convertView.findViewById(ViewIds.btn_image);
        // The tag carries the item to PhotoSelectClickListener.
        ivButton.setTag(item);
        ivButton.setOnClickListener(new PhotoSelectClickListener(photoSelectorView));
        // indexOf matches by equals and scans the selected list linearly.
        boolean isSelected = photoSelectorView.selectedItems.indexOf(item) != -1;
        ivButton.setSelected(isSelected);
        return convertView;
    }
}
