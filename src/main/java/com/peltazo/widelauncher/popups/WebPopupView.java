/*
 * Hosts the new window a page asks for. getContentView builds a white frame holding a fresh
 * WebView, enables JavaScript, DOM storage and script-opened windows, then puts that WebView into
 * the message's WebViewTransport and sends the message, so the requesting side can load into it.
 * closeAllowed decides whether closing walks back through history first.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import popup.PopupHost;
import popup.PopupView;

/**
 * A window that a page in the in-app browser opens (window.open): its WebView takes the page's new-window message.
 * Back goes back in the window's history first; the page closing the window itself closes the popup.
 */
public class WebPopupView extends PopupView {
	/**
	 * Must carry a WebView.WebViewTransport in obj; it is sent once, from getContentView.
	 */
	public final Message resultMsg;
	public WebView webView;
	/** Set when the page closes its window itself; the popup then closes whatever history is left. */
	public boolean closeAllowed;

	public WebPopupView(Context context, PopupHost host, Message resultMsg) {
		super(context, host);
		this.resultMsg = resultMsg;
	}

	@Override
	public View getContentView() {
		FrameLayout frame = new FrameLayout(getContext());
		frame.setBackgroundColor(Color.WHITE);
		webView = new WebView(getContext());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebCloseChromeClient(this));
		frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(webView);
		resultMsg.sendToTarget();
		return frame;
	}

	@Override
	public boolean closePopupView() {
		// Returning false keeps the popup open while back stays inside the window's history.
		if (!closeAllowed && webView != null && webView.canGoBack()) {
			webView.goBack();
			return false;
		}
		return super.closePopupView();
	}

	@Override
	public void dismiss() {
		WebView view = webView;
		// Cleared before super.dismiss, so closePopupView stops walking history; destroy runs
		// last, after super.dismiss.
		webView = null;
		super.dismiss();
		if (view != null)
			view.destroy();
	}
}
