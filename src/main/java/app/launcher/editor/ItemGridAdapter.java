/*
 * Grid adapter for the room editor's item list. Cell shape and prefetch point follow the host
 * screen's current editCategory and editListType, which are read each time they are needed.
 */
package app.launcher.editor;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.photolist.BranchImageAdapter;
import app.photolist.BranchImageViewHolder;
import app.photolist.PhotoCellSpec;
import app.resource.ViewMode;

import com.peltazo.widelauncher.LayoutRes;

public final class ItemGridAdapter extends BranchImageAdapter {
    public final RoomScreen host;

    public ItemGridAdapter(RoomScreen host) {
        this.host = host;
    }

    /**
     * 목록 보기이면 9, 아니면 20 반환
     */
    @Override
    public final int getPrefetchThreshold() {
        int fetchThreshold = 20;
        if (this.host.editListType == ViewMode.List) {
            fetchThreshold = 9;
        }
        return fetchThreshold;
    }

    @Override
    public final BranchImageViewHolder createViewHolder(ViewGroup parent) {
        // By default, cells are square and the image is scaled down to fit inside. Album switches
        // to center-crop, while Sticker and Icon change only the ratio.
        float aspectRatio = 1.0f;
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

        RoomScreen p = this.host;

        switch (p.editCategory) {
            case Album:
                scaleType = ImageView.ScaleType.CENTER_CROP;
                break;
            case Sticker:
                aspectRatio = 1.15f;
                break;
            case Icon:
                aspectRatio = 0.8f;
                break;
            default:
                break;
        }

        // List mode uses the _1 layout and any other mode the _3 layout, the same choice the album
        // adapter makes.
        int layout = p.editListType == ViewMode.List? LayoutRes.page_branch_item_list_item_1 : LayoutRes.page_branch_item_list_item_3;
        return new PhotoCellSpec(this, parent, layout, scaleType, aspectRatio);
    }
}
