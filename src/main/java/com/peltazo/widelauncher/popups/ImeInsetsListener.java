/*
 * Routes search view events: message type 1116 carries a boolean, and any other type carries an
 * int bottom inset that becomes the content's padding.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.EventObserver;

import app.ui.DisplayUtils;

public final class ImeInsetsListener implements EventObserver {
    public final SearchLauncherView owner;

    public ImeInsetsListener(SearchLauncherView owner) {
        this.owner = owner;
    }

    @Override
    public void onEventDispatched(int msgType, Object param) {
        if (msgType == 1116) {
            boolean isSizeChanged = (boolean)param;
            // A false flag stops monitoring without showing the search.
            if (!isSizeChanged) {
                owner.stopIMEMonitoring();
                return;
            }

            owner.setSearchVisible(true);
            return;
        }

        // A param that is not an Integer throws on this cast.
        int bottomInset = (int)param;
        owner.binding.llContent.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, bottomInset);
    }
}
