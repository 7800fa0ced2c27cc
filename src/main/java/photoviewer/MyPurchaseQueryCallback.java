/*
 * Page-change listener that keeps the viewer's position and next button in step with the pager.
 */
package photoviewer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Follows the pager: the shown page becomes the viewer's position, and the next button shows
 * only while a next photo exists.
 */
public final class MyPurchaseQueryCallback extends ViewPager.SimpleOnPageChangeListener {
    public final PhotoViewerView viewer;

    public MyPurchaseQueryCallback(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onPageSelected(int position) {
        viewer.position = position;
        // With five photos, page 4 is the last and hides the button; pages 0 to 3 show it.
        viewer.binding.btnPhotoNext.setVisibility(position < viewer.photoList.size() - 1 ? View.VISIBLE : View.GONE);
    }
}
