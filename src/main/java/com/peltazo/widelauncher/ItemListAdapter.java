/*
 * Feeds a fixed RawDataItem array to a RecyclerView, with each row showing a non-interactive
 * ItemControl preview. onCreateViewHolder picks the row layout and size from the ViewMode, and
 * bindData uses that width to size and center the preview and attach an ItemClickListener.
 */
package com.peltazo.widelauncher;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.AppUtils;
import app.resource.ViewMode;

import com.peltazo.widelauncher.pet.data.RawDataItem;
import com.peltazo.widelauncher.pet.view.ItemControl;

public class ItemListAdapter extends RecyclerView.Adapter {
    public final ViewMode displayMode;

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ItemControl itemControl;

        public ItemViewHolder (View itemView) {
            super(itemView);
            itemControl = itemView.findViewById(ViewIds.item_control);
        }

        /**
         * The preview is centered in the width left after the padding of the row and of its first
         * child, with a scale of width/100; e.g. width 300 and 20 px of padding give 280, a center
         * of (140, 140) and a scale of 2.8.
         */
        public void bindData(RawDataItem item) {
            // Called before reconfiguring because a recycled holder still carries the control set
            // up for an earlier item.
            itemControl.destroy();
            int viewWidth = itemView.getLayoutParams().width;
            int padding = itemView.getPaddingLeft() + itemView.getPaddingRight();
            View innerView = ((ViewGroup)itemView).getChildAt(0);
            padding += innerView.getPaddingLeft() + innerView.getPaddingRight();
            viewWidth -= padding;

            Point pt = new Point(viewWidth /2, viewWidth /2);
            itemControl.changeBaseImageScale(viewWidth /100f);
            itemControl.setTouchable(false);
            itemControl.setCanMove(false);
            itemControl.setIsPreview(true);
            itemControl.setIgnorePositionOffset(true);
            itemControl.moveObjPosition(pt, false);
            itemControl.setNeedCache(false);
            itemControl.setResetEvent("preview");
            itemControl.setResInfo("item", item.getObjId());
            this.itemView.setOnClickListener(new ItemClickListener(item));
        }
    }

    public final RawDataItem[] items;

    public ItemListAdapter(RawDataItem[] items, ViewMode displayMode) {
        this.items = items;
        this.displayMode = displayMode;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder)holder).bindData(items[position]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // List mode uses the single-column layout and fills the parent's height, while any other
        // mode gets a computed height. The width always comes from AppUtils, which bindData
        // depends on.
        int layoutID = (displayMode == ViewMode.List? LayoutRes.page_item_list_item_1 : LayoutRes.page_item_list_item_3);
        View v = inflater.inflate(layoutID, parent, false);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = AppUtils.getEditItemViewWidth(displayMode);
        layoutParams.height = (displayMode == ViewMode.List? ViewGroup.LayoutParams.MATCH_PARENT : AppUtils.getEditItemViewHeight(displayMode));
        v.setLayoutParams(layoutParams);
        return new ItemViewHolder(v);
    }

}
