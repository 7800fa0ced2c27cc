/*
 * Pager adapter that shows one FolderDropPalette for each palette held by TileLauncherManager,
 * with the owning fragment as each page's palette change listener. Pages are added to the
 * container when instantiated and removed when destroyed. The page view itself is the key object
 * that ViewPager tracks.
 */
package app.launcher.editor;

import android.view.View;
import android.view.ViewGroup;

import app.launcher.TileLauncherManager;
import app.launcher.palette2.FolderDropPalette;
import app.ui.AppLogger;
import app.ui.DisplayUtils;

import com.peltazo.widelauncher.launcher.object.TilePalette;

import androidx.viewpager.widget.PagerAdapter;

public final class PalettePagerAdapter extends PagerAdapter {
    public final TileHomeFragment owner;

    public PalettePagerAdapter(TileHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count is read live from the manager, so notifyDataSetChanged must be called after
        // palettes are added or removed.
        return TileLauncherManager.getInstance().getPaletteCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The palette at this position must be a TilePalette, or this cast fails.
        TilePalette tp = (TilePalette) TileLauncherManager.getInstance().getPalette(position);
        FolderDropPalette palette2 = new FolderDropPalette(container.getContext(), tp);
        palette2.setCanOverlap(true);
        palette2.setHorzSpan(DisplayUtils.PixelFromDP(7));
        palette2.setVertSpan(DisplayUtils.PixelFromDP(7));
        palette2.setCanHostWidget(true);
        palette2.setPaletteChangeListener(owner);
        palette2.setCanHostWidget(true);
        // The page is tagged with its TilePalette, so code holding only the view can reach the
        // palette.
        palette2.setTag(tp);
        container.addView(palette2);
        if (AppLogger.canLog) {
            AppLogger.writeLog(String.format("instantiateItem index : %d, palette : %s", new Object[]{Integer.valueOf(position), tp.toString()}));
        }
        return palette2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches instantiateItem, which returns the page view itself as the key.
        return (view == object);
    }
}
