/*
 * Turns size changes of a SizeCheckFrameLayout into launcher events: an inset event carrying how
 * far the content must move up, and a keypad event for large height changes.
 */
package com.peltazo.widelauncher;

import android.view.View;

import app.launcher.LauncherHelper;
import app.ui.DisplayUtils;

import com.qualavik.appframework.controls.SizeCheckFrameLayout;
import com.qualavik.appframework.pattern.EventDispatcher;

import sizecheck.SizeChangedListener;

public final class ViewSizeChangeListener implements SizeChangedListener {
    @Override
    public void onViewSizeChanged(SizeCheckFrameLayout sizeLayout, int newWidth, int newHeight, int oldWidth, int oldHeight) {
        if (newHeight == 0)
            return;

        int statusBarHeight = DisplayUtils.getStatusBarHeight();
        int maxHeight = statusBarHeight;
        if (LauncherHelper.hasSoftNavigationBar())
            maxHeight += LauncherHelper.getSoftNavigationBarHeight();
        int heightDiff = oldHeight - newHeight;
        // A change of exactly the status bar height, plus the soft navigation bar height when
        // present, is ignored.
        if (oldHeight == 0 || newHeight == 0 || heightDiff != maxHeight) {
            View layout = (View)sizeLayout.getParent();
            if (layout != null) {
                int moveUp = layout.getHeight() - newHeight - layout.getPaddingTop();
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_INSET_CHANGED, moveUp);
                int checkHeight = DisplayUtils.PixelFromDP(100f);
                int diff = Math.abs(heightDiff);
                // Example: going from 2000 to 1200 px, the 800 px drop exceeds 100dp and reports
                // true (shrunk); growth reports false.
                if (diff > checkHeight) {
                    EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_KEYPAD_UP_DOWN, heightDiff > 0);
                }
            }
        }

    }
}
