/*
 * Relays dispatched events to an InsetsPopupBase. Event 1116 carries a boolean: true calls
 * onContentHidden and false calls onContentReady. Any other event carries an int bottom inset that
 * becomes the content padding.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.EventObserver;

import app.ui.AppLogger;

public final class PopupEventObserver implements EventObserver {
    public final InsetsPopupBase popup;

    public PopupEventObserver(InsetsPopupBase popup) {
        this.popup = popup;
    }

    @Override
    public void onEventDispatched(int what, Object data) {
        if ( what == 1116) {
            if ( (boolean)data)
                popup.onContentHidden();
            else
                popup.onContentReady();
        }
        else {
            // Any id other than 1116 must carry an Integer; other data fails the cast.
            int bottomInset = (int)data;
            if ( AppLogger.canLog)
                AppLogger.writeLog("BaseEditPopupView bottomPadding changed : " + bottomInset);
            popup.setContentPadding(bottomInset);
        }
    }
}
