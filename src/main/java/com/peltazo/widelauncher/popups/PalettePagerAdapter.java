/*
 * Pager adapter that builds one ShortCutDragPalette per folder page. Each page is wired back to
 * this adapter through its move listener and its change listener.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.peltazo.widelauncher.launcher.object.TilePalette;

import app.launcher.palette2.ShortCutDragPalette;

public final class PalettePagerAdapter extends PagerAdapter {
    public final FolderPopupView popup;

    public PalettePagerAdapter(FolderPopupView folderPopupView) {
        super();
        this.popup = folderPopupView;
    }

    @Override // PagerAdapter
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override // PagerAdapter
    public final int getCount() {
        // With two or more pages, the count is raised by 100000 so the pager can keep scrolling;
        // with 0 or 1 page the real size is returned.
        int size = this.popup.pages.size();
        if (size < 2) {
            return size;
        }
        return this.popup.pages.size() + 100000;
    }

    @Override // PagerAdapter
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        FolderPopupView folderPopupView = this.popup;
        // Positions wrap onto pages by modulo: with 3 pages, position 4 shows page 1 and position
        // 100002 shows page 0.
        TilePalette tilePalette = (TilePalette) folderPopupView.pages.get(i % folderPopupView.pages.size());
        ShortCutDragPalette shortCutDragPalette = new ShortCutDragPalette(viewGroup.getContext(), tilePalette);
        shortCutDragPalette.setFromAllAppsPalette(this.popup.blockRemove);
        shortCutDragPalette.setOnNeedMoveListener(new PaletteMoveListener(this));
        shortCutDragPalette.setPaletteChangeListener(new FolderPaletteChangeListener(this));
        viewGroup.addView(shortCutDragPalette);
        return shortCutDragPalette;
    }

    @Override // PagerAdapter
    public final boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough here.
        return view == obj;
    }
}
