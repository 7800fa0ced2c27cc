/*
 * Calls applyNavigationBarPadding on the popup for every dispatched event, whatever its id and
 * data.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.EventObserver;

public final class PopupRefreshObserver implements EventObserver {
    public final InsetsPopupBase popup;

    public PopupRefreshObserver(InsetsPopupBase popup) {
        this.popup = popup;
    }

    @Override
    public void onEventDispatched(int what, Object data) {
        popup.applyNavigationBarPadding();
    }
}
