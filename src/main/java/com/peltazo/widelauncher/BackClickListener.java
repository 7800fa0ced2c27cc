/*
 * Handles the back button by stepping the activity's WebView back one page, then calling
 * highlightSearchSite(null, true) to leave every search-site label plain.
 */
package com.peltazo.widelauncher;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final WideWebActivity activity;

    public BackClickListener(WideWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.webView.goBack();
        this.activity.highlightSearchSite(null, true);
    }
}
