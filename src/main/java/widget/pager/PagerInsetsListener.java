/*
 * Applies window insets to a ViewPager itself, then hands the same insets to each child
 * separately, so children do not consume them one after another. For each side it keeps the
 * smallest system-window inset left after any child and returns insets with those values. The Rect
 * field is reused as scratch storage on every call.
 */
package widget.pager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class PagerInsetsListener implements OnApplyWindowInsetsListener {
    public final Rect insets;
    public final ViewPager pager;

    public PagerInsetsListener(ViewPager owner) {
        this.pager = owner;
        this.insets = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // The pager's own default inset handling runs first, and its result is what the children
        // receive.
        WindowInsetsCompat applyWindowInsets = ViewCompat.onApplyWindowInsets(view, windowInsets);
        // If the pager's own handling consumed the insets, the children are skipped and that
        // result is returned unchanged.
        if (applyWindowInsets.isConsumed()) {
            return applyWindowInsets;
        }
        // Seeds the Rect with the pager's own values, so with no children the result equals those
        // values.
        int systemWindowInsetLeft = applyWindowInsets.getSystemWindowInsetLeft();
        final Rect insets = this.insets;
        insets.left = systemWindowInsetLeft;
        insets.top = applyWindowInsets.getSystemWindowInsetTop();
        insets.right = applyWindowInsets.getSystemWindowInsetRight();
        insets.bottom = applyWindowInsets.getSystemWindowInsetBottom();
        final ViewPager viewPager = this.pager;
        for (int i = 0, count = viewPager.getChildCount();i < count; i++) {
            View childAt = viewPager.getChildAt(i);
            // Every child receives applyWindowInsets rather than the previous child's result, so
            // each child sees the full insets.
            WindowInsetsCompat dispatchApplyWindowInsets = ViewCompat.dispatchApplyWindowInsets(childAt, applyWindowInsets);
            // Taking the minimum per side means a side ends up consumed if any child consumed it;
            // for example, top 48 with children leaving 48 and 0 gives top 0.
            insets.left = Math.min(dispatchApplyWindowInsets.getSystemWindowInsetLeft(), insets.left);
            insets.top = Math.min(dispatchApplyWindowInsets.getSystemWindowInsetTop(), insets.top);
            insets.right = Math.min(dispatchApplyWindowInsets.getSystemWindowInsetRight(), insets.right);
            insets.bottom = Math.min(dispatchApplyWindowInsets.getSystemWindowInsetBottom(), insets.bottom);
        }
        return applyWindowInsets.replaceSystemWindowInsets(insets.left, insets.top, insets.right, insets.bottom);
    }

}
