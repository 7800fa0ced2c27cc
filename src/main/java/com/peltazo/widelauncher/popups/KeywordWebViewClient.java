/*
 * Drives UrlInputPopup's preview web view. A page start records the URL, clears pendingFlag, shows
 * the loading view and hides the keywords. An error on that same URL sets pendingFlag. When the
 * page finishes, the loading view is hidden and either the keyword list or the web page is shown.
 */
package com.peltazo.widelauncher.popups;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class KeywordWebViewClient extends WebViewClient {
    public final UrlInputPopup owner;
    public KeywordWebViewClient(UrlInputPopup owner) {
        this.owner = owner;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        owner.binding.vLoading.getRoot().setVisibility(View.GONE);
        // The keywords replace the page when the last started URL failed or the OK button is
        // disabled. Touch blocking on the frame is off then, and on while the page is shown.
        if (owner.pendingFlag || !owner.binding.llOKCancel.btnOk.isEnabled()) {
            owner.binding.olKeywords.setVisibility(View.VISIBLE);
            owner.binding.webView.setVisibility(View.INVISIBLE);
            owner.binding.flWebView.setBlockTouch(false);
        } else {
            owner.binding.olKeywords.setVisibility(View.INVISIBLE);
            owner.binding.webView.setVisibility(View.VISIBLE);
            owner.binding.flWebView.setBlockTouch(true);
        }
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        owner.pendingFlag = false;
        owner.lastUrl = url;
        owner.binding.vLoading.getRoot().setVisibility(View.VISIBLE);
        owner.binding.olKeywords.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only an error for the URL last started counts; errors on the other requests the page
        // makes leave pendingFlag unchanged.
        if (owner.lastUrl != null) {
            Uri uri = request.getUrl();
            if (uri != null && owner.lastUrl.equals(uri.toString())) {
                owner.pendingFlag = true;
            }
        }
    }
}
