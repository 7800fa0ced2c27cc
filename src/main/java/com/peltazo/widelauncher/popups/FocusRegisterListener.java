/*
 * When the watched view gains focus, gives the popup one PopupEventObserver, registers it for the
 * inset-changed and keypad up/down events, and calls InsetsPopupBase.addRef.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

public final class FocusRegisterListener implements View.OnFocusChangeListener {
    public final InsetsPopupBase popup;

    public FocusRegisterListener(InsetsPopupBase popup) {
        this.popup = popup;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if ( hasFocus) {
            // The null check stops a repeated focus gain from registering a second observer or
            // calling addRef again; losing focus does nothing here.
            if ( popup.layoutObserver == null) {
                popup.layoutObserver = new PopupEventObserver(popup);
                EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_INSET_CHANGED, popup.layoutObserver);
                EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_KEYPAD_UP_DOWN, popup.layoutObserver);
                InsetsPopupBase.addRef();
            }
        }
    }
}
