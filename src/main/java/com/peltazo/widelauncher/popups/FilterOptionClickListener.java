/*
 * Applies the filter carried by one option's thumbnail to the owning FilterPopup when that option
 * is tapped, and moves the popup's selection mark onto it. Taps arrive through handleOnClick from
 * the DebouncedClickListener base.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class FilterOptionClickListener extends DebouncedClickListener {
    public final FilterPopup.FilterItem holder;

    public FilterOptionClickListener(FilterPopup.FilterItem holder) {
        this.holder = holder;
    }

    public final void handleOnClick(View view) {
        // Taps are ignored until the popup has a non-zero image width and height.
        if (holder.popup.imageWidth == 0 || holder.popup.imageHeight == 0)
            return;
        holder.popup.filterType = holder.imageView.getImageFilter();
        holder.popup.filterKey = holder.imageView.getImageFilterParam();
        holder.popup.applyFilter();
        // The previously marked option is hidden before this one is shown, so the popup shows one
        // mark at a time.
        if (holder.popup.selectedMarkView != null)
            holder.popup.selectedMarkView.setVisibility(View.GONE);
        holder.markView.setVisibility(View.VISIBLE);
        holder.popup.selectedMarkView = holder.markView;
    }
}
