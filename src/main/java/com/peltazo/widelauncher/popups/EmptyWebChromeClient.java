/*
 * WebChromeClient subclass with no overrides, so every callback keeps the default behavior.
 */
package com.peltazo.widelauncher.popups;

import android.webkit.WebChromeClient;

public final class EmptyWebChromeClient extends WebChromeClient {

}
