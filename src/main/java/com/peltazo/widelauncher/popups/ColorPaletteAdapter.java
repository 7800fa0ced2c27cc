/*
 * Supplies FilterPopup's palette: the leading slots show image effects in enum order, and the
 * remaining slots show the Color effect with one entry of filterColors each. Item count is effects
 * plus colors minus one. For example, with 5 effects and 3 colors there are 7 items: positions 0–3
 * are effects 0–3, and positions 4–6 are Color with filterColors[0], [1] and [2].
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.ui.ImageEffect;

/**
 * 필터 팝업에서 쓰이는 효과 및 칼라 팔레트 어댑터
 */
public final class ColorPaletteAdapter extends RecyclerView.Adapter<FilterPopup.FilterItem> {
    public final FilterPopup data;

    public ColorPaletteAdapter(FilterPopup data) {
        this.data = data;
    }

    @Override
    public FilterPopup.FilterItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        FilterPopup.FilterItem item = data.new FilterItem(viewGroup);
        return item;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterPopup.FilterItem item, int i) {
        int effectItemCount = ImageEffect.values().length;
        ImageEffect filterEffect;
        String colorCode = null;

        if( i < effectItemCount-1 ){
            filterEffect = ImageEffect.values()[i];
        }else{
            filterEffect = ImageEffect.Color;
            int n = data.filterColors[i - effectItemCount + 1];
            // The mask keeps the RGB bits and only the alpha bits set in 0xA0, and the result is
            // passed on as a decimal string.
            colorCode = (n&0xA0FFFFFF) + "";
        }
        item.bindData(filterEffect, colorCode);
    }

    @Override
    public int getItemCount() {
        return ImageEffect.values().length + data.filterColors.length -1;
    }
}
