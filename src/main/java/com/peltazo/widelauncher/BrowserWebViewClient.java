package com.peltazo.widelauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.URISyntaxException;

import com.qualavik.appframework.pattern.DelayedCommand;

public final class BrowserWebViewClient extends WebViewClient {
    public final WideWebActivity activity;

    public BrowserWebViewClient(WideWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Log.d("BROWSER", "onPageFinished :" + url);

        SwipeRefreshLayout swipe = activity.findViewById(ViewIds.web_swipe);
        swipe.setRefreshing(false);

        activity.hideLoadingPopupView();

        // Disabled buttons are drawn at half opacity, and their enabled state follows canGoBack
        // and canGoForward at the moment the page finishes.
        boolean b = activity.webView.canGoBack();
        View v = activity.findViewById(ViewIds.btn_back);
        v.setEnabled(b);
        v.setAlpha(b ? 1.0f : 0.5f);

        b = activity.webView.canGoForward();
        v = activity.findViewById(ViewIds.btn_forward);
        v.setEnabled(b);
        v.setAlpha(b ? 1.0f : 0.5f);

        // This runs only for a load begun through onPageStarted whose URL matches one of the two
        // video-page patterns. A tap is emulated after 10, and a second one after 2000 unless the
        // URL belongs to the first pattern's site.
        if (activity.pageLoading && url != null &&
                (url.contains("youtube.com/watch") ||
                 url.contains("tv.naver.com/v/"))) {
            activity.delayedEmulateClickEvent(10);
            if (!url.contains("youtube"))
                activity.delayedEmulateClickEvent(2000);
        }
        activity.pageLoading = false;
    }

    @Override
    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d("BROWSER", "onPageStarted :" + url);

        // The popup from any earlier load is hidden before a new one is shown, so back-to-back
        // loads each start from a hidden popup.
        activity.hideLoadingPopupView();
        activity.showLoadingPopupView();
        DelayedCommand command = new DelayedCommand(3000);
        activity.addManagedCommand(command);
        command.setOnCommandResult(new HideLoadingOnCommandListener(activity));
        command.execute();
        activity.pageLoading = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith("intent://") ) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        try {
            Context view_context;
            view_context = view.getContext();
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // Sanitize the Intent, ensuring web pages can not bypass browser
            // security (only access to BROWSABLE activities).
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);

            // The page's own navigation stops before the handoff, and both branches return true,
            // so WebView does not try to load the intent URL itself.
            view.stopLoading();

            PackageManager packageManager = view_context.getPackageManager();
            // MATCH_DEFAULT_ONLY restricts the match to activities that accept CATEGORY_DEFAULT.
            // With no match, the page's browser_fallback_url extra is loaded instead.
            ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                view_context.startActivity(intent);
            } else {
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                view.loadUrl(fallbackUrl);
            }
            return true;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // A malformed intent URI is printed and then falls through to the default handling.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
