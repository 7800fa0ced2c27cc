/*
 * Hides the browser's navigation panel on a fast downward scroll and shows it again on a fast
 * upward one.
 */
package com.peltazo.widelauncher;

import android.view.View;

public final class ToolbarScrollListener implements View.OnScrollChangeListener {
    public final WideWebActivity activity;

    public ToolbarScrollListener(WideWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only a change of more than 50 pixels acts: scrolling from 100 to 180 (+80) hides the
        // panel. A change between -50 and 50 leaves it as it is.
        int deltaY = scrollY - oldScrollY;
        if (deltaY > 50) {
            this.activity.navPanel.setVisibility(View.GONE);
        }
        else if (deltaY < -50) {
            this.activity.navPanel.setVisibility(View.VISIBLE);
        }
    }
}
