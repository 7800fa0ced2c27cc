/*
 * A popup for typing a web address, with OK, Cancel and Clear buttons, a flow of language-specific
 * preset keyword chips and a WebView preview. initViews builds the chips from a string array,
 * sizes the body and the preview, configures the WebView and attaches a text watcher.
 * updateOkButton enables OK only when getUrl yields a scheme followed by content, and loadPreview
 * loads that URL only while OK is enabled. After the first positive width, onSizeChanged schedules
 * a 50 ms delayed command that focuses the field. onOKClick stores the normalized URL in resultUrl
 * and sets dismissArg to 1 before closing.
 */
package com.peltazo.widelauncher.popups;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.ArrayResIds;
import com.peltazo.widelauncher.ColorResIds;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.LayoutRes;

import util.StringUtils;
import app.ui.binding.InputUrlPopupBinding;
import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import app.ui.DisplayUtils;
import app.ui.TextHelper;
import app.ui.ViewAnimations;
import popup.PopupHost;

public class UrlInputPopup extends InsetsPopupBase
{
	public String lastUrl;

	/**
	 * Filled by onOKClick from getUrl; the Cancel path leaves it untouched.
	 */
	public String resultUrl;

	public boolean 	pendingFlag;
	/**
	 * Makes onSizeChanged schedule the focus delay only once, on the first positive width.
	 */
	public boolean		sizeReady;
	/**
	 * The pending focus delay; UrlFocusCompletionListener sets it back to null when it fires.
	 */
	public DelayedCommand loadCommand;
	public InputUrlPopupBinding	binding;
	/**
	 * Put into the field by initViews when it is not empty.
	 */
	public final String	initialUrl;
	public UrlInputPopup(Context context, @NonNull PopupHost host, String initialUrl)
	{
		super(context, host);
		this.initialUrl = initialUrl;
	}

	@Override
	public int getLayoutId() {
		return LayoutRes.popup_input_url;
	}

	@Override
	public final void setOuterFrameLayout(View layout) {
		// Each button gets a UrlInputButtonClickListener with its own code: 0 for OK, 1 for Cancel
		// and 2 for Clear; the keyword chips in initViews use 3.
		binding = InputUrlPopupBinding.bind(layout);
		binding.llOKCancel.btnOk.setOnClickListener(new UrlInputButtonClickListener(this,0));
		binding.llOKCancel.btnCancel.setOnClickListener(new UrlInputButtonClickListener(this,1));
		binding.btnClear.setOnClickListener(new UrlInputButtonClickListener(this,2));
	}

	@Override
	public View getBodyView() {
		return binding.flBody;
	}

	@Override
	public EditText getEditControl()
	{
		return binding.etUrl;
	}

	@Override
	public final void initViews()
	{
		binding.etUrl.setVisibility(View.VISIBLE);
		if (! TextHelper.isEmpty(initialUrl))
			binding.etUrl.setText(initialUrl);
		binding.vLoading.getRoot().setVisibility(View.INVISIBLE);

		// 미니프로그램 keyword flow layout
		binding.olKeywords.setHideOverflow(false);
		binding.olKeywords.setVisibility(View.INVISIBLE);
		binding.olKeywords.setItemSpan(DisplayUtils.PixelFromDP(5 * AppPrefs.getInstance().getDisplayFactor()));
		binding.olKeywords.setLineSpan(DisplayUtils.PixelFromDP(4 * AppPrefs.getInstance().getDisplayFactor()));

		// keyword용 textView와 옵션 설정
		float textSize = LauncherHelper.VpToPixel(23) * (LauncherHelper.isTabletDisplay() ? 0.8f : 1.0f);
		// Chip text is 23 vp, cut to 80% on tablets; padding is 0.4 times and height 1.6 times
		// that size, so 30 px text gives 12 px padding and a 48 px height.
		int padding = (int) (0.4f * textSize);
		int textViewHeight = (int) (1.6f * textSize);
		int maxWidth = DisplayUtils.PixelFromDP(textSize) * 7;

		// keyword용 textView layout params
		ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
		ViewGroup.LayoutParams textViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , textViewHeight);

		// The Korean language code selects the Korean preset list; every other language gets the
		// English one.
		int valuesResId = "ko".equals(AppBase.getInstance().getLangType()) ? ArrayResIds.default_miniweb_ko : ArrayResIds.default_miniweb_en;
		String[] values = AppBase.getInstance().getContext().getResources().getStringArray(valuesResId);
		for(int i=0; i<values.length; i++)
		{
			// Each entry has the form label|url: the label becomes the chip text and the URL
			// becomes the chip's tag. An entry without a '|' makes index 1 throw.
			String text = values[i].split("\\|")[0];
			String url = values[i].split("\\|")[1];

			// keryword가 추가될 container
			ViewGroup container = new FrameLayout(getContext());

			// keyword용 textView
			TextView tv = new TextView(getContext());
			tv.setTag(url);
			ViewAnimations.addTouchEffect(tv);

			tv.setBackgroundResource(DrawableIds.bg_keywords);
			tv.setText(text); // textView에 data 세팅
			tv.setPadding(padding,0,padding,0);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(getContext().getResources().getColor(ColorResIds.colorKeywordText));
			tv.setGravity(Gravity.CENTER);
			tv.setMaxWidth(maxWidth);
			tv.setMaxLines(1);

			tv.setOnClickListener(new UrlInputButtonClickListener(this,3)); // textView에 클릭 이벤트 세팅

			container.addView(tv, textViewParams); // container에 textView 추가
			binding.olKeywords.addView(container, containerParams); // flow layout에 container 추가
		}
		// OK starts disabled and half transparent; the updateOkButton call at the end of initViews
		// recomputes it from the initial text.
		binding.llOKCancel.btnOk.setEnabled(false);
		binding.llOKCancel.btnOk.setAlpha(0.5f);

		// The side margin is half the screen width left over after four tile widths; a 1080 px
		// screen with 200 px tiles gives (1080 - 800) / 2 = 140 px on each side.
		int	leftStripeWidth = (DisplayUtils.getDisplayWidth(true) - AppPrefs.getInstance().getTileWidth()* 3 - AppPrefs.getInstance().getTileWidth()) / 2;
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) binding.flBody.getLayoutParams();
		flp.setMargins(leftStripeWidth, 0, leftStripeWidth, 0);
		binding.flBody.setLayoutParams(flp);

		// webView
		LinearLayout.LayoutParams wvLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) StringUtils.round(DisplayUtils.PixelFromDP(130)));
		// The preview is 130dp tall with a 10dp gap above it.
		wvLP.setMargins(0, DisplayUtils.PixelFromDP(10), 0, 0);
		binding.flWebView.setLayoutParams(wvLP);
		binding.flWebView.setDelaySizeChangeEvent(true);
		binding.flWebView.setBlockTouch(false);

		binding.flWebView.setOnViewSizeListener(new WebViewSizeListener(this));

		WebSettings webSettings = binding.webView.getSettings();
		// Cached content is used when available, and the network is used otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextZoom(100);
		webSettings.setSupportMultipleWindows(false);
		binding.webView.setWebViewClient(new KeywordWebViewClient(this));
		binding.webView.setWebChromeClient(new EmptyWebChromeClient());


		// The watcher is attached after initialUrl has been put into the field, so that initial
		// setText does not reach it.
		binding.etUrl.addTextChangedListener(new UrlInputTextWatcher(this));

		// Order matters: loadPreview decides whether to load from the OK button's enabled state,
		// so updateOkButton must run first.
		updateOkButton();
		updateClearButton();
		loadPreview();
	}

	/**
	 * Scans clip items in order and returns the first whose URI string, or else its text, starts
	 * with "http"; returns null when there is no clip or nothing matches. Only the prefix is
	 * checked, so both http and https addresses pass.
	 */
	public String getClipboardUrl() {
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = clipboard.getPrimaryClip();
		if (clipData == null)
			return null;

		int cnt = clipData.getItemCount();
		for (int i = 0; i < cnt; i++)
		{
			ClipData.Item item = clipData.getItemAt(i);
			String text;
			Uri uri = item.getUri();
			if (uri != null)
				text = uri.toString();
			else
				text = null;

			if (text == null && item.getText() != null)
				text = item.getText().toString();

			if (text != null && text.startsWith("http"))
				return text;
		}
		return null;
	}

	// Prepends "http://" when the input has no scheme
	public String getUrl()
	{
		String url = binding.etUrl.getText().toString().trim();
		if (url.length() == 0 || url.indexOf(':') != -1)
			return url;

		return "http://" + url;
	}

	public String getResultUrl()
	{
		return resultUrl;
	}

	public void onCancelClick(View view)
	{
		closePopupView();
	}

	public void onOKClick(View view) {
		resultUrl = getUrl();
		// The Cancel path closes without setting this value.
		dismissArg = 1;
		closePopupView();
	}

	public void onClearClick(View view)
	{
		// Clearing goes through setText, so the text watcher sees it just like typed input.
		binding.etUrl.setText("");
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Only the first layout with a positive width schedules focus; later resizes do nothing
		// because sizeReady stays true.
		if (w > 0 && !sizeReady)
		{
			sizeReady = true;

			// 약간 시간을 준 다음 focus를 준다
			loadCommand = new DelayedCommand(50);
			loadCommand.setOnCommandResult(new UrlFocusCompletionListener(this));
			loadCommand.execute();
		}
	}

	public final void updateClearButton()
	{
		String url = binding.etUrl.getText().toString();
		// The Clear button is hidden with INVISIBLE rather than GONE, so it keeps its space in the
		// layout.
		boolean enable = url.length() > 0;
		binding.btnClear.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public final void updateOkButton()
	{
		String url = getUrl();

		int pos = url.lastIndexOf("://");

		boolean enable = pos != -1 && pos < url.length() - 3;

		binding.llOKCancel.btnOk.setEnabled(enable);
		binding.llOKCancel.btnOk.setAlpha(enable ? 1.0f : 0.5f);
	}

	public final void loadPreview()
	{
		// The keyword chips start INVISIBLE in initViews and become visible at the first preview.
		binding.olKeywords.setVisibility(View.VISIBLE);
		String url = getUrl();

		// Loading depends on the OK state, so only addresses that pass updateOkButton's check
		// reach the WebView; otherwise any load in progress is stopped and the loading view is
		// hidden.
		if (binding.llOKCancel.btnOk.isEnabled())
		{
			binding.webView.loadUrl(url);
		}
		else {
			binding.webView.stopLoading();
			binding.vLoading.getRoot().setVisibility(View.GONE);
		}
	}
}
