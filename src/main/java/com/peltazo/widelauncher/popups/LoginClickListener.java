/*
 * Click handler on a cookie list row that starts doLoginJob2 on the popup's activity, cast to
 * LoginActivityBase, and passes a PurchaseResultHandler wrapping this listener; it returns without
 * action when the activity is null.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.dialog.LoginActivityBase;
import app.ui.DebouncedClickListener;

public final class LoginClickListener extends DebouncedClickListener {
    public final CookieStorePopup.CookieInfoViewHolder outerHost;
    public LoginClickListener(CookieStorePopup.CookieInfoViewHolder outerHost) {
        this.outerHost = outerHost;
    }
    @Override
    public final void handleOnClick(View v) {
        LoginActivityBase activity = (LoginActivityBase) outerHost.popup.getBaseActivity();
        if(activity == null) return;

        activity.doLoginJob2(new PurchaseResultHandler(this));
    }
}
