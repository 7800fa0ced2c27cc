/*
 * Shows a web page in an embedded WebView inside a palette control and reloads it over time.
 * createContentLayout builds the WebView, setupContent queues the first load through
 * delayedLoadUrl, and MiniWebViewClient writes page start, error and finish results back into the
 * public fields here. While attached, the control registers for
 * LauncherHelper.EVTID_LAUNCHER_RESUMED and, on event id 1002, reloads a stale page. A single tap
 * opens WideWebActivity. A double tap, or a tap with no stored url, opens UrlInputPopup.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.launcher.LauncherModel;
import app.launcher.palette.PaletteControlView;
import app.ui.AppLogger;
import app.ui.binding.MiniWebBinding;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.controls.SizeCheckFrameLayout;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.WideWebActivity;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.popups.UrlInputPopup;
import app.launcher.LauncherHelper;

public class MiniWebControl extends PaletteControlView implements EventObserver
{
	public static final int INITIAL_STATE = 0;

	public MiniWebBinding binding;
	public WebView webView;

	public boolean initialized;		// 초기화가 끝났다.
	/**
	 * While true, onEventDispatched skips its reload; showFailedUI and
	 * MiniWebViewClient.onPageFinished set it back to false.
	 */
	public boolean loading;

	/**
	 * Wall-clock millis of the last successful finish; 0 makes the next age check in
	 * onEventDispatched always pass.
	 */
	public long lastLoadTime;
	/**
	 * Set when MiniWebViewClient queues its 5-second retry and cleared only by a successful
	 * finish, so a run of failures gets one automatic retry.
	 */
	public boolean retryScheduled;
	public DelayedCommand timeoutTimer;
	public String currentUrl;
	public boolean loadFailed;

	public MiniWebControl(Context context, Control control) {
		super(context, control);
	}

	@Override
	public boolean supportDoubleClick() {
		return true;
	}

	@Override
	public boolean checkLongClick(Point downPos) {
		return true;
	}

	@Override
	public final ViewGroup createContentLayout(Context context, float scaleSize) {
		// binding must be set before initWebView, which adds the WebView to
		// binding.flWebViewContainer.
		ViewGroup contentView = (ViewGroup)LayoutInflater.from(context).inflate(LayoutRes.control_miniweb, this, false);
		binding = MiniWebBinding.bind(contentView);
		SizeCheckFrameLayout rootLayout = (SizeCheckFrameLayout)contentView;
		rootLayout.setBlockDrop(true);
		rootLayout.setBlockTouch(true);

		initWebView();
		return contentView;
	}


	@Override
	public final void onSingleClick()
	{
		String url = getControlParam().getString( "url" );
		if ( url == null ) {
			configure();
			return;
		}

		try	{	// 브라우저를 바로 실행시킨다.
			Intent intent = new Intent( LauncherModel.getInstance().getMainActivity(), WideWebActivity.class );
			intent.putExtra( "url", url);
			LauncherModel.getInstance().getMainActivity().startActivity( intent );
		}catch( Throwable t ) {
			t.printStackTrace();
		}

		// The reload is queued 1 second later even if startActivity threw, so the widget refreshes
		// after the browser is launched.
		lastLoadTime = 0;
		delayedLoadUrl(1000, url);
	}

	@Override
	public final void onDoubleClick() {
		configure();
	}

	public void configure() {
		AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
		String url = getControlParam().getString( "url" );

		UrlInputPopup dialog = new UrlInputPopup( activity, activity.getPopupController(), url );
		dialog.setUiCommandListener( new MiniWebCommandListener(this) );
		dialog.show();
	}

	@Override
	public final void setupContent( Context context, float scaleSize )
	{
		super.setupContent(context, scaleSize );

		String url = getControlParam().getString( "url" );
		if ( url == null )
		{
			binding.tvEmpty.setVisibility( View.VISIBLE );
			binding.tvEmpty.setText( AppBase.getInstance().getString(StringResourceIds.cannot_load_url) );
			binding.vLoading.getRoot().setVisibility(View.GONE);
		}
		else
		{
			binding.vLoading.getRoot().setScaleX(1.8f);
			binding.vLoading.getRoot().setScaleY(1.8f);
			binding.vLoading.getRoot().setVisibility( View.GONE );
			binding.tvEmpty.setVisibility( View.GONE );

			delayedLoadUrl( 10, url );
		}
		// Set in both branches, so resume events may queue reloads from now on; onEventDispatched
		// still requires a url.
		initialized = true;
	}


	///////////////////////////////////////////////////////////////////////
	// 브라우저 로딩관련.

	public final void delayedLoadUrl( int delay, String url )
	{
		if ( AppLogger.canLog )
			AppLogger.writeLog( "MiniWeb : delayedLoadUrl" );

		// Each call makes a separate command kept in commands, with the url as its data, and
		// earlier commands are not cancelled, so two quick calls queue two loads.
		DelayedCommand loadCommand = new DelayedCommand( delay );
		commands.add( loadCommand );
		loadCommand.setData( url );
		loadCommand.setOnCommandResult( new MiniWebLoadListener(this) );
		loadCommand.execute();
	}


	public final void initWebView()
	{
		if ( AppLogger.canLog )
			AppLogger.writeLog( "MiniWeb : initWebView" );

		// Removing the old WebView lets onRenderProcessGone rebuild in place; on the first call
		// webView is null and nothing is removed.
		if ( webView != null )
			binding.flWebViewContainer.removeView( webView );

		webView = new WebView( getContext() );
		binding.flWebViewContainer.addView( webView,new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) );

		int paletteTag = getControl().getParentPalette().getTag();
		boolean isTag3 = paletteTag == 3;
		boolean isTag10 = paletteTag == 10;
		boolean isTag9 = paletteTag == 9;

		WebSettings settings = webView.getSettings();
		// Cached resources are used only while they are still valid; otherwise the network is
		// used.
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setLoadWithOverviewMode( true );
		settings.setSupportZoom(true);
		settings.setUseWideViewPort( true );
		settings.setDomStorageEnabled( true );
		settings.setGeolocationEnabled( true );
		settings.setDisplayZoomControls(false);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled( true );
		if ( isTag3 || isTag10 || isTag9 ) {	// 이 팔레트 태그들에서는 웹뷰를 약간 축소해서 표시한다.
			webView.setScaleX( 0.95f );
			webView.setScaleY( 0.95f );
		}

		settings.setTextZoom(70);
		settings.setSupportMultipleWindows(false);

		// Stays transparent until MiniWebViewClient sees a successful finish and sets alpha to 1,
		// so a failed first page never shows.
		webView.setAlpha(0.0f);

		webView.setWebViewClient( new MiniWebViewClient(this) );
		webView.setBackgroundColor(Color.TRANSPARENT);
	}

	public final void showFailedUI()
	{
		if ( AppLogger.canLog )
			AppLogger.writeLog( "MiniWeb : showFailedUI" );

		loading = false;
		lastLoadTime = 0;

		binding.tvEmpty.setVisibility( View.VISIBLE );
		webView.setVisibility( View.INVISIBLE );
		binding.vLoading.getRoot().setVisibility(View.GONE);
	}


	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the unregister in onDetachedFromWindow, so a detached control receives no
		// events.
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_LAUNCHER_RESUMED, this);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_LAUNCHER_RESUMED, this);
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	// observer 설정.

	@Override
	public void onEventDispatched(int eventId, Object param)
	{
		if ( eventId == 1002 && initialized && (loading == false) )	// 초기화가 끝났고 로딩중이 아니며, 마지막 로딩 후 10분이 지났으면 10ms후 로딩을 요청한다.
		{
			String url = getControlParam().getString( "url" );
			// Example: after a failure lastLoadTime is 0, so the difference exceeds 600000 and a
			// reload is queued; a load finished 5 minutes ago gives 300000 and is skipped.
			if ( (System.currentTimeMillis() - lastLoadTime) > 600000 && url != null )
				delayedLoadUrl( 10, url );
		}
	}
}
