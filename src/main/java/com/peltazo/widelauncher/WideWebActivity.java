/*
 * Hosts the in-app browser: a WebView inside a swipe-to-refresh layout, a navigation panel of
 * buttons, and a row of search-site labels. onContentReady builds one label per entry of the
 * language-specific search-site array and configures the WebView. It then wires the listener
 * classes and picks what to load from the intent: a url extra, a keyword searched on the site
 * given by basesite, or a fixed start page. Those listeners read and write the public fields
 * webView, navPanel and pageLoading, and call highlightSearchSite, searchKeyword and
 * delayedEmulateClickEvent. The fields therefore form state shared with those classes. Each
 * search-site entry holds a name and a URL prefix separated by '|'.
 */
package com.peltazo.widelauncher;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.launcher.LauncherHelper;
import app.ui.DisplayUtils;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.DelayedCommand;

public class WideWebActivity extends AppBaseActivity {
    /**
     * NONE is the default search-site index, the first array entry. It is also used as a plain
     * zero for margins, the pointer meta state and the first permission result.
     */
    public static final int NONE = 0;

    public WebView webView;
    public LinearLayout navPanel;
    public String keyword;
    /**
     * This is an index into the search-site array. searchKeyword indexes the array with it
     * directly, so it must stay below the array length.
     */
    public int searchSiteIndex = NONE;
    /**
     * BrowserWebViewClient sets this in onPageStarted and clears it at the end of onPageFinished.
     */
    public boolean pageLoading;
    /** Both stay false here, so a page load always gets the emulated tap (EmulateClickOnCommandListener). */
    public boolean hasRequestToDispatchClickEvent;
    public boolean isLongPressed;

    /**
     * Schedules one emulated tap through a managed DelayedCommand built with delay, whose result
     * handler is EmulateClickOnCommandListener.
     */
    public void delayedEmulateClickEvent(int delay) {
        DelayedCommand command = new DelayedCommand(delay);
        this.addManagedCommand(command);
        command.setOnCommandResult(new EmulateClickOnCommandListener(this));
        command.execute();
    }

    @Override
    public final void setUpContent() {
        try {
            // If setup throws an error whose text contains "Missing", an error message is shown
            // with FinishDialogClickListener as its button handler. Any other error finishes the
            // activity at once.
            super.setUpContent();
        } catch (Throwable t) {
            if (t.toString().contains("Missing")) {
                showMessage(getString(StringResourceIds.error_web_view), new FinishDialogClickListener(this));
            }
            else {
                this.finish();
            }
        }
    }

    public void emulateClickEvent() {
        // The tap lands at the horizontal centre, a quarter of the way down. On a 1080x2400
        // display, for example, that is (540, 600).
        makeClickEvent(DisplayUtils.getDisplayWidth(false) / 2, DisplayUtils.getDisplayHeight(false) / 4);
    }

    @Override
    public final int getLayoutResId() {
        return LayoutRes.activity_web_client;
    }

    @Override
    public final String getScreenName() {
        return "web_browser";
    }

    @Override
    public final void onContentReady() {
        // Korean uses the ko array and every other language the en array. searchKeyword makes the
        // same choice, so label tags line up with array indices.
        int searchSitesResId = "ko".equals(AppBase.getInstance().getLangType()) ? R.array.default_searchsites_ko : R.array.default_searchsites_en;
        String[] sites = AppBase.getInstance().getContext().getResources().getStringArray(searchSitesResId);
        int i = 0;
        while (i < sites.length) {
            // Only the part before the first '|' becomes the label: an entry "Name|prefix" shows
            // "Name".
            String siteName = sites[i].split("\\|")[0];
            LinearLayout ll = findViewById(ViewIds.ll_searchsite);
            TextView tv = new TextView(this);
            // -2 is WRAP_CONTENT for both width and height, and gravity 17 is CENTER.
            LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(-2, -2);
            ll_params.setMargins(DisplayUtils.PixelFromDP(10.0f), NONE, DisplayUtils.PixelFromDP(10.0f), NONE);
            ll_params.gravity = 17;
            tv.setTextSize(1, 15.0f);
            tv.setText(siteName);
            tv.setTextColor(-1);
            // The tag holds the array index, which onSearchSiteClickListener reads back as an
            // Integer.
            tv.setTag(i);
            ll.addView(tv, ll_params);
            tv.setOnClickListener(new SearchSiteClickListener(this));
            i++;
        }
        // Each button image is set only if that view exists in the layout.
        ImageView iv = findViewById(ViewIds.btn_close);
        if (iv != null) {
            iv.setImageResource(DrawableIds.btn_close);
        }
        iv = findViewById(ViewIds.btn_back);
        if (iv != null) {
            iv.setImageResource(DrawableIds.btn_web_back);
        }
        iv = findViewById(ViewIds.btn_forward);
        if (iv != null) {
            iv.setImageResource(DrawableIds.btn_web_forward);
        }
        iv = findViewById(ViewIds.btn_reload);
        if (iv != null) {
            iv.setImageResource(DrawableIds.btn_web_reload);
        }
        iv = findViewById(ViewIds.btn_share);
        if (iv != null) {
            iv.setImageResource(DrawableIds.btn_share);
        }
        iv = findViewById(ViewIds.btn_bookmark);
        if (iv != null) {
            iv.setImageResource(DrawableIds.img_search_box);
        }
        this.webView = findViewById(ViewIds.web_view);
        // Cached content is used whenever it is present, even if expired, and the network only
        // when nothing is cached.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setGeolocationEnabled(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setTextZoom(100);
        // With setSupportMultipleWindows, page requests to open windows reach
        // PopupWindowChromeClient.onCreateWindow.
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new PopupWindowChromeClient(this,this));

        SwipeRefreshLayout refreshLayout = findViewById(ViewIds.web_swipe);
        refreshLayout.setOnRefreshListener(new WebRefreshListener(this));

        this.navPanel = findViewById(ViewIds.nav_panel);
        // Bringing the panel to the front makes it draw above its sibling views.
        this.navPanel.bringToFront();
        this.webView.setOnScrollChangeListener(new ToolbarScrollListener(this));

        View layoutToolbar = (LinearLayout) findViewById(ViewIds.layout_toolbar);
        View layoutSiteToolbar = (LinearLayout) findViewById(ViewIds.layout_sitetoolbar);

        // A url extra takes priority over keyword. With neither extra, a fixed start page is
        // loaded.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            this.webView.loadUrl(url);
            layoutToolbar.setVisibility(View.VISIBLE);
        } else {
            this.keyword = getIntent().getStringExtra("keyword");
            if (this.keyword != null) {
                String baseSite = getIntent().getStringExtra("basesite");
                // A missing or empty basesite means index 0. Otherwise it must parse as an integer
                // within the array, or the lookup in searchKeyword fails.
                if (baseSite == null || baseSite.length() == 0) {
                    this.searchSiteIndex = NONE;
                } else {
                    this.searchSiteIndex = Integer.valueOf(baseSite);
                }
                if (this.keyword != null) {
                    this.searchKeyword(this.keyword);
                }
                layoutSiteToolbar.setVisibility(View.VISIBLE);
                layoutToolbar.setVisibility(View.VISIBLE);
            }
            else {
                this.webView.loadUrl("http://m.naver.com");
            }
        }

        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.webView.setWebViewClient(new BrowserWebViewClient(this));

        this.findViewById(ViewIds.btn_back).setOnClickListener(new BackClickListener(this));
        this.findViewById(ViewIds.btn_forward).setOnClickListener(new ForwardClickListener(this));
        this.findViewById(ViewIds.btn_reload).setOnClickListener(new ReloadClickListener(this));
        this.findViewById(ViewIds.btn_bookmark).setOnClickListener(new OpenUrlClickListener(this));
        this.findViewById(ViewIds.btn_share).setOnClickListener(new ShareClickListener(this));
        this.findViewById(ViewIds.btn_close).setOnClickListener(new FinishClickListener(this));
    }

    public final void searchKeyword(String keyword) {
        int searchSitesResId = "ko".equals(AppBase.getInstance().getLangType()) ? R.array.default_searchsites_ko : R.array.default_searchsites_en;
        // The entry at searchSiteIndex is split on '|'. The first part is the name passed to
        // highlightSearchSite, and the second is the URL prefix the encoded keyword is appended
        // to. For example, "red shoes" is encoded as "red+shoes".
        String searchUrl = AppBase.getInstance().getContext().getResources().getStringArray(searchSitesResId)[this.searchSiteIndex];
        String searchName = searchUrl.split("\\|")[0];
        searchUrl = searchUrl.split("\\|")[1];
        try {
            // Sites whose URL contains the marker checked here have their spaces removed first, so
            // "red shoes" becomes "redshoes".
            if (searchUrl.contains("instagram")) {
                keyword = keyword.replace(" ", "");
            }
            searchUrl = searchUrl + URLEncoder.encode(keyword, "utf-8");
            highlightSearchSite(searchName, false);
            this.webView.loadUrl(searchUrl);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch only prints.
            e.printStackTrace();
        }
    }

    /**
     * Every label is first reset to the plain colour. When lavender is false, the label whose text
     * equals site_name exactly gets the highlight colour. With null and true, as the back and
     * forward handlers pass, every label stays plain.
     */
    public final void highlightSearchSite(String site_name, boolean lavender) {
        LinearLayout ll = findViewById(ViewIds.ll_searchsite);
        TextView highlightedView = null;
        int count = ll.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) ll.getChildAt(i);
            tv.setTextColor(-1118482);
            if (tv.getText().toString().equals(site_name)) {
                highlightedView = tv;
            }
        }
        if (!lavender && highlightedView != null) {
            highlightedView.setTextColor(-538790);
        }
    }

    /**
     * Sends a DOWN and then an UP at (x, y) through the decor view, so the view under that point
     * receives a tap. Both events share the same time values, and any failure is ignored.
     */
    public void makeClickEvent(int x, int y) {
        try {
            long touchTime = SystemClock.uptimeMillis();
            long downTimeOffset = (SystemClock.uptimeMillis() + 100);
            Window window = getWindow();
            MotionEvent downEvent = MotionEvent.obtain(touchTime, downTimeOffset, MotionEvent.ACTION_DOWN, x, y, NONE);
            window.getDecorView().dispatchTouchEvent(downEvent);
            MotionEvent upEvent = MotionEvent.obtain(touchTime, downTimeOffset, MotionEvent.ACTION_UP, x, y, NONE);
            window.getDecorView().dispatchTouchEvent(upEvent);
        }catch (Throwable ignored) {}
    }

    @Override
    public void onBackPressed() {
        // The steps run in this order: hide the loading popup, dismiss an open popup view if
        // tryDismissPopupView reports one, then walk back the WebView history. The activity closes
        // only when there is no history or no WebView.
        hideLoadingPopupView();
        if (tryDismissPopupView()) return;
        if (this.webView == null || !this.webView.canGoBack()) {
            super.onBackPressed();
        } else {
            this.webView.goBack();
            highlightSearchSite(null, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LauncherHelper.checkWebCacheFile();
        if (this.webView != null) {
            // webView stays null when onContentReady did not run.
            this.webView.destroy();
        }
        hideLoadingPopupView();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoadingPopupView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result of 0 is PERMISSION_GRANTED, and only the first permission is checked and
        // logged.
        if (grantResults.length > 0 && grantResults[NONE] == 0) {
            Log.v("BROWSER", "Permission: " + permissions[NONE] + "was " + grantResults[NONE]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onSearchSiteClickListener(View v) {
        String site_name = ((TextView) v).getText().toString();
        // The tag is the array index set in onContentReady. Updating searchSiteIndex before
        // searchKeyword makes the search use the clicked site with the keyword taken from the
        // intent.
        this.searchSiteIndex = (Integer) v.getTag();
        highlightSearchSite(site_name, false);
        searchKeyword(this.keyword);
    }
}
