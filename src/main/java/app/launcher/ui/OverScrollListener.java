/*
 * Callback for a pager scrolled past an end; rightSide flags which edge.
 */
package app.launcher.ui;

import com.peltazo.widelauncher.controls.HackyViewPager;

public interface OverScrollListener {
    void onOverScroll(HackyViewPager pager, boolean rightSide);
}
