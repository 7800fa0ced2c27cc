/*
 * Pages a PagedPopup's roomInfos into RoomGridView pages for a ViewPager. Each page holds up to
 * getMaxItemCount rooms and is built on demand. Its taps go through a RoomSelectionHandler made
 * from this adapter. Each page view is also the key object the pager tracks.
 */
package com.peltazo.widelauncher.popups;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import app.launcher.ui.RoomGridView;
import app.launcher.ui.RoomItemView;

public final class GridPageAdapter extends PagerAdapter {
    public final PagedPopup popup;
    /** The popup whose room cells this adapter's pages hold; their taps go to it. */
    public final PagedPopup gridView;

    public GridPageAdapter(PagedPopup popup) {
        this.popup = popup;
        this.gridView = popup;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the RoomGridView that instantiateItem returned, so removing it from the
        // container drops the page.
        container.removeView((RoomGridView) object);
    }

    public int getCount() {
        int size = popup.roomInfos.size();
        int maxItemCount = popup.getMaxItemCount();
        // Ceiling division gives the page count. For example, 10 rooms with 4 per page gives (10 +
        // 3) / 4 = 3 pages, and 0 rooms gives 0 pages.
        return (size + maxItemCount - 1) / maxItemCount;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        long l = SystemClock.elapsedRealtime();
        PagedPopup pagedPopup = this.popup;
        long l1 = l - pagedPopup.createdTime;
        boolean bool = true;
        // The flag passed to the grid is true only when fewer than 500 ms have passed since the
        // popup's createdTime.
        RoomGridView roomGridView = new RoomGridView(container.getContext(), (l1 < 500L) ? bool : false);
        int childLength = roomGridView.getChildCount();
        for (int i = 0; i < childLength; i++)
            popup.onItemSelected((RoomItemView) roomGridView.getChildAt(i));
        roomGridView.setListener(new RoomSelectionHandler(this));
        roomGridView.setMaxItemCount(popup.getMaxItemCount());
        // The grid is handed the full room list and this page index, and it picks its own slice
        // using the max item count set just before.
        roomGridView.setPage(popup.roomInfos, position, popup.hasDefaultRoom());
        container.addView(roomGridView);
        return roomGridView;
    }

    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity comparison is enough.
        return view == object;
    }
}
