/*
 * Feeds WebView load events back into a MiniWebControl. onPageStarted records currentUrl and
 * clears loadFailed. onReceivedError sets loadFailed only when the failing request's URL equals
 * currentUrl, so a failed image or script does not count. onPageFinished reads loadFailed to show
 * either the page or the failure text.
 */
package app.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.AppLogger;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.StringResourceIds;

// 미니웹브라우저 위젯에서 웹페이지 로딩의 성공/실패여부를 체크하기 위한 클래스.
public final class MiniWebViewClient extends WebViewClient
{
	public final MiniWebControl webControl;

	public MiniWebViewClient(MiniWebControl control) {
		webControl = control;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		if ( webControl.timeoutTimer != null )
		{
			if ( AppLogger.canLog )
				AppLogger.writeLog( "MiniWeb : cancel TimeoutTimer" );

			webControl.timeoutTimer.cancel();
			webControl.timeoutTimer = null;
		}

		webControl.binding.vLoading.getRoot().setVisibility(View.GONE);
		webControl.loading = false;

		if ( webControl.loadFailed )	// 로딩에 실패했으므로 안내 문구를 보이고, 아직 재시도가 예약되지 않았으면 5초 후 다시 시도한다.
		{
			webControl.binding.tvEmpty.setVisibility(View.VISIBLE);
			webControl.webView.setVisibility(View.INVISIBLE);

			webControl.lastLoadTime = 0;		// 마지막 로딩 시간을 0으로 해서, onEventDispatched() 에서 다시 로딩을 시도하도록 한다.
			// Example: the first failure sets the flag and queues currentUrl in 5000 ms; if that
			// retry also fails, no new timer is set and only the lastLoadTime reset lets a resume
			// event reload.
			if ( webControl.retryScheduled == false )
			{
				webControl.retryScheduled = true;
				webControl.binding.tvEmpty.setText( AppBase.getInstance().getString(StringResourceIds.input_web_url) + ".." );
				webControl.delayedLoadUrl( 5000, webControl.currentUrl );
			}
		}
		else	// 로딩이 성공했다. 웹뷰를 보이게 한다.
		{
			webControl.binding.tvEmpty.setVisibility(View.INVISIBLE);
			webControl.webView.setVisibility(View.VISIBLE);
			webControl.webView.setAlpha(1.0f);

			// Starts the age that MiniWebControl.onEventDispatched compares with 600000 ms.
			webControl.lastLoadTime = System.currentTimeMillis();
			webControl.retryScheduled = false;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		webControl.currentUrl = url;
		webControl.loadFailed = false;

		webControl.binding.vLoading.getRoot().setVisibility(View.VISIBLE);
		webControl.binding.tvEmpty.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);

		// 실패한 요청의 url이 현재 url일 때만 로딩 실패로 처리한다.
		if ( webControl.currentUrl != null && request.getUrl() != null &&
			 webControl.currentUrl.equals(request.getUrl().toString()) )
			webControl.loadFailed = true;
	}

	@Override
	public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
		if ( AppLogger.canLog )
			AppLogger.writeLog( "MiniWeb : onRenderProcessGone" );

		webControl.initWebView();
		webControl.showFailedUI();
		// Returning true tells WebView the crash was handled, so the app process is not killed;
		// the dead WebView has already been replaced by initWebView.
		return true;
	}
}
