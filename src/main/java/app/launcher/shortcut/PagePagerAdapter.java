/*
 * Pager adapter that builds one PaletteGridView for each entry of the owner's pages list, with
 * padding, span, grid size and drop support taken from the owner.
 */
package app.launcher.shortcut;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class PagePagerAdapter extends PagerAdapter {
    public final PageLauncherView owner;

    public PagePagerAdapter(PageLauncherView view) {
        super();
        owner = view;
    }

    @Override
    public int getCount() {
        return this.owner.pages.size();
    }

    @Override
    public int getItemPosition(Object item) {
        // An item not found in pages yields POSITION_NONE, which tells ViewPager to remove that
        // page and build it again on notifyDataSetChanged.
        PaletteGridView page = (PaletteGridView) item;
        return owner.pages.indexOf(page) == -1 ? POSITION_NONE : super.getItemPosition(item);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The page view itself is returned as the key object, so identity comparison is enough.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object item) {
        View v = (View) item;
        container.removeView(v);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        PaletteGridView v = new PaletteGridView(context);
        PageLauncherView launcherView = owner;
        v.setItemSpan(launcherView.getItemSpan());
        int margin = launcherView.getOuterPadding();
        // Vertical padding is half the side padding, integer-divided: a 33 px side padding gives
        // 16 px at top and bottom.
        int vertMargin = margin / 2;
        v.setPadding(margin, vertMargin, margin, vertMargin);
        // The page's list is passed by reference, so later edits inside PaletteGridView show up in
        // pages.
        ArrayList palette = (ArrayList) launcherView.pages.get(position);
        v.init(palette, launcherView.getCols(), launcherView.getRows(), launcherView.canDrop());
        container.addView(v);
        return v;
    }
}
