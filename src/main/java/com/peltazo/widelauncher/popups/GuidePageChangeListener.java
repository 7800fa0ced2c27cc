/*
 * Toggles the intro popup's controls by page: only the page at index 1 shows the next button, and
 * every other page shows the page indicator instead.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

public final class GuidePageChangeListener implements OnPageChangeListener {
    public final IntroPopup popup;

    public GuidePageChangeListener(IntroPopup owner) {
        super();
        popup = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int idx) {
        // Example: idx 1 makes the button VISIBLE and the indicator GONE; idx 0 or 2 does the
        // reverse.
        int visible = (idx == 1) ? View.VISIBLE : View.GONE;
        popup.binding.btnGuideNext.setVisibility(visible);
        popup.binding.vPageIndicator.setVisibility((visible == View.VISIBLE) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
