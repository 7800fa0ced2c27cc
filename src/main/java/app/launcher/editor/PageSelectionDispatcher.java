/*
 * Forwards each selected ViewPager page index as an EVTID_MAIN_PAGE_SELECTED event, with the
 * position boxed as the payload; scroll progress and scroll state changes are ignored.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.EventDispatcher;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import app.launcher.LauncherHelper;

public final class PageSelectionDispatcher implements OnPageChangeListener {
    public PageSelectionDispatcher() {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MAIN_PAGE_SELECTED, position);
    }
}
