/*
 * Makes a ViewPager describe itself to accessibility services and lets those services move it one
 * page at a time. Both init methods report the pager class name and mark it scrollable only when
 * field e is non-null and its count is above 1. Scroll actions are offered and performed only in
 * directions where canScrollHorizontally allows. Paging moves by calling setCurrentItem with f + 1
 * or f - 1.
 */
package widget.pager;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final ViewPager pager;

    public PagerAccessibilityDelegate(ViewPager owner) {
        this.pager = owner;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(ViewPager.class.getName());
        ViewPager viewPager = this.pager;
        PageAdapter adapter = viewPager.e;
        // A null e or a count of 0 or 1 reports not scrollable; for example, a count of 1 gives
        // false.
        event.setScrollable(adapter != null && adapter.getCount() > 1);
        // Only for event type 4096 are item count and index range filled in, with from and to both
        // set to f, so the range spans a single item.
        if (event.getEventType() == 4096) {
            PageAdapter adapter2 = viewPager.e;
            if (adapter2 != null) {
                event.setItemCount(adapter2.getCount());
                event.setFromIndex(viewPager.f);
                event.setToIndex(viewPager.f);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(ViewPager.class.getName());
        ViewPager viewPager = this.pager;
        PageAdapter adapter = viewPager.e;
        info.setScrollable(adapter != null && adapter.getCount() > 1);
        // Each direction is checked on its own: 4096 is added only when scrolling toward positive
        // offsets is possible, and 8192 only for negative ones.
        if (viewPager.canScrollHorizontally(1)) {
            info.addAction(4096);
        }
        if (viewPager.canScrollHorizontally(-1)) {
            info.addAction(8192);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The superclass gets the first chance at the action; the pager's own paging runs only if
        // it declines.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        ViewPager viewPager = this.pager;
        // 4096 steps to f + 1 and 8192 to f - 1, each only if that direction can scroll. Any other
        // action, or a blocked direction, returns false so the action is reported as not handled.
        if (action == 4096) {
            if (!viewPager.canScrollHorizontally(1)) {
                return false;
            }
            viewPager.setCurrentItem(viewPager.f + 1);
            return true;
        } else if (action != 8192 || !viewPager.canScrollHorizontally(-1)) {
            return false;
        } else {
            viewPager.setCurrentItem(viewPager.f - 1);
            return true;
        }
    }
    
}
