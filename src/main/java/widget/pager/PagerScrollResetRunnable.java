/*
 * Runnable that sets its ViewPager's scroll state to 0 and then calls q() on it, in that order.
 */
package widget.pager;

import androidx.viewpager.widget.ViewPager;

public final class PagerScrollResetRunnable implements Runnable {
    public final ViewPager pager;

    public PagerScrollResetRunnable(ViewPager owner) {
        this.pager = owner;
    }

    @Override
    public void run() {
        final ViewPager viewPager = this.pager;
        viewPager.setScrollState(0);
        viewPager.q();
    }

}
