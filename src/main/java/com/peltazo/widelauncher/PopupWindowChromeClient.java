/*
 * Supplies the browser's chrome client, which opens every new-window request from the page in a
 * WebPopupView shown through activity2's popupController. The parent class receives the second
 * constructor argument, activity2 holds the first, and WideWebActivity passes itself for both.
 */
package com.peltazo.widelauncher;

import android.os.Message;
import android.webkit.WebView;

import app.launcher.ui.FullscreenWebChromeClient;
import com.peltazo.widelauncher.popups.WebPopupView;

public final  class PopupWindowChromeClient extends FullscreenWebChromeClient {
    public final WideWebActivity activity2;

    public PopupWindowChromeClient(WideWebActivity activity, WideWebActivity activity1) {
        super(activity1);
        this.activity2 = activity;
    }

    @Override
    public void onCloseWindow(WebView w) {
        super.onCloseWindow(w);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebPopupView popupView = new WebPopupView(
                activity2.getApplicationContext(),
                activity2.popupController,
                resultMsg);
        popupView.show();

        // Returning true tells WebView that this client is handling the window request through
        // resultMsg.
        return true;
    }
}
