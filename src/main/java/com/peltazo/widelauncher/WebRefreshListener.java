/*
 * Handles a swipe-to-refresh gesture by reloading the activity's WebView. onPageFinished then
 * stops the spinner.
 */
package com.peltazo.widelauncher;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class WebRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WideWebActivity activity;

    public WebRefreshListener(WideWebActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onRefresh() {
        activity.webView.reload();
    }

}
