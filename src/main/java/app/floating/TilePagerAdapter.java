/*
 * Splits a flat list of palette objects into ViewPager pages, each a 5 by perPage tile palette
 * whose objects cannot be removed and onto which nothing can be dropped. instantiateItem builds
 * and attaches a page's view and returns that same view as the page key, which isViewFromObject
 * and destroyItem rely on.
 */
package app.floating;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import app.launcher.palette.PaletteView;
import app.launcher.palette2.TileLayout;

import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;

import java.util.ArrayList;

import androidx.viewpager.widget.PagerAdapter;

public final class TilePagerAdapter extends PagerAdapter {
    public final int perPage;
    public final ArrayList objects;
    /** Titles under the objects (the controls, whose placeholder icons need a word), dark on the light panel. */
    public boolean showTitle;

    public TilePagerAdapter(ArrayList list, int perPage) {
        this.objects = list;
        this.perPage = perPage;
    }

    @Override
    public int getCount() {
        // Ceiling division by page capacity: with perPage 2 a page holds 10 objects, so 23 objects
        // give (23 + 9) / 10 = 3 pages, and an empty list gives 0.
        return (objects.size() + 5 * perPage - 1) / (5 * perPage);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PaletteView pv = (PaletteView)object;
        container.removeView(pv);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TilePalette palette = new TilePalette();

        palette.setPaletteSize(5, perPage);
        palette.setBlockRemove(true);
        palette.setShowTitle(showTitle);
        if (showTitle)
            palette.setPaletteColor(Color.WHITE);
        palette.setTag(10);

        // Page p starts at index 5 * perPage * p and stops early on the last page; slot i goes to
        // (i % 5, i / 5), so with perPage 2, page 2 holds objects 20 to 22 in slots 0 to 2.
        for(int i=0; i<5 * perPage && objects.size() > 5 * perPage * position + i; i++) {
            palette.addPaletteObject((PaletteObject)objects.get(5 * perPage * position + i), new TilePaletteData(i % 5, i / 5, 1, 1));
        }

        PaletteView view = (TileLayout)palette.createPaletteView(container);
        view.setCanDrop(false);
        container.addView(view);
        return view;
    }
}
