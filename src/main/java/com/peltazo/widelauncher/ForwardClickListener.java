/*
 * Handles the forward button by moving the activity's WebView forward one page, then clearing
 * every search-site highlight through highlightSearchSite(null, true).
 */
package com.peltazo.widelauncher;

import android.view.View;

public final class ForwardClickListener implements View.OnClickListener {
    public final WideWebActivity activity;

    public ForwardClickListener(WideWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.goForward();
        activity.highlightSearchSite(null, true);
    }
}
