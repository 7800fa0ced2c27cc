package com.peltazo.widelauncher.popups;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Switches between the loaded page and the keyword list depending on how the last load went.
 */
public final class KeywordWebViewClient extends WebViewClient {
    public final UrlInputPopup owner;
    public KeywordWebViewClient(UrlInputPopup owner) {
        this.owner = owner;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        UrlInputPopup popup = owner;
        popup.binding.vLoading.getRoot().setVisibility(View.GONE);
        // If the page itself failed or OK is disabled, the keywords are shown and touches pass
        // through. Otherwise the page is shown and the frame blocks touches to it.
        if (popup.pendingFlag || !popup.binding.llOKCancel.btnOk.isEnabled()) {
            popup.binding.olKeywords.setVisibility(View.VISIBLE);
            popup.binding.webView.setVisibility(View.INVISIBLE);
            popup.binding.flWebView.setBlockTouch(false);
        } else {
            popup.binding.olKeywords.setVisibility(View.INVISIBLE);
            popup.binding.webView.setVisibility(View.VISIBLE);
            popup.binding.flWebView.setBlockTouch(true);
        }
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        UrlInputPopup popup = owner;
        // Reset on every new load. lastUrl decides which errors count as the page failing.
        popup.pendingFlag = false;
        popup.lastUrl = url;
        popup.binding.vLoading.getRoot().setVisibility(View.VISIBLE);
        popup.binding.olKeywords.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        UrlInputPopup popup = owner;
        if (popup.lastUrl != null) {
            Uri uri = request.getUrl();
            // Only an error for the page's own URL sets the flag. Errors for sub-resources are
            // ignored.
            if (uri != null && popup.lastUrl.equals(uri.toString())) {
                popup.pendingFlag = true;
            }
        }
    }
}
