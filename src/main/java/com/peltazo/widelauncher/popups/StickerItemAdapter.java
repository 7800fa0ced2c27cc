/*
 * Image grid adapter for IconSelectPopup whose prefetch threshold grows with the column count and
 * whose cell ratio depends on the popup's mode.
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.photolist.BranchImageAdapter;
import app.photolist.BranchImageViewHolder;
import app.photolist.PhotoCellSpec;

import com.peltazo.widelauncher.LayoutRes;

public final class StickerItemAdapter extends BranchImageAdapter {
    public final IconSelectPopup owner;

    public StickerItemAdapter(IconSelectPopup owner) {
        this.owner = owner;
    }
    
    @Override
    public final int getPrefetchThreshold() {
        // Four rows' worth of cells: for example, a spanCount of 5 gives 20.
        return owner.spanCount * 4;
    }

    @Override
    public final BranchImageViewHolder createViewHolder(ViewGroup parent) {
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
        float ratio = 1.0f;
        // One mode string gives cells a 0.8 ratio and the other 1.15; any other mode, including
        // null, keeps 1.0.
        if ("#아이콘".equals(owner.mode)) {
            ratio = 0.8f;
        } else if ("#스티커".equals(owner.mode)) {
            ratio = 1.15f;
        }
        return new PhotoCellSpec(this, parent, LayoutRes.cell_select_sticker_image, ratio);
    }
    
}
