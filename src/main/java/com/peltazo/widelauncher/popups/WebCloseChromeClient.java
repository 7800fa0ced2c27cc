/*
 * When the WebView's page asks to close its window, sets the owning WebPopupView's closeAllowed
 * flag and then closes the popup.
 */
package com.peltazo.widelauncher.popups;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebCloseChromeClient extends WebChromeClient {
   public final WebPopupView owner;

   public WebCloseChromeClient(WebPopupView owner) {
      this.owner = owner;
   }

   @Override
   public void onCloseWindow(WebView view) {
      WebPopupView popup = this.owner;
      popup.closeAllowed = true;
      popup.closePopupView();
   }
}
