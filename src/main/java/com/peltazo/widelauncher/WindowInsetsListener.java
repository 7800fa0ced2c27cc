/*
 * Updates the navigation bar background height on every inset pass. It dispatches the insets as an
 * event only when the soft navigation bar height differs from the value the activity last stored,
 * and passes the insets on as received.
 */
package com.peltazo.widelauncher;

import android.view.View;
import android.view.WindowInsets;

import app.launcher.LauncherHelper;
import app.ui.DisplayUtils;

import com.qualavik.appframework.pattern.EventDispatcher;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final MainActivity activity;

    public WindowInsetsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        LauncherHelper.updateNavBarBGHeight(insets);
        int softNavigationBarHeight = DisplayUtils.getSoftNavigationBarHeight();
        MainActivity activity = this.activity;
        if (activity.lastSoftNavBarHeight != softNavigationBarHeight) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APPLY_WINDOW_INSETS, insets);
        }
        // Stored after the comparison so the next pass compares against this one.
        activity.lastSoftNavBarHeight = softNavigationBarHeight;

        return insets;
    }
}
