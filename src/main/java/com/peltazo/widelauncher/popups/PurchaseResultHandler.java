/*
 * After a command completes, starts an in-app purchase for the cookie item shown by the holder
 * that owns the LoginClickListener. It returns without acting when the holder has no cookieInfo,
 * the popup has no base activity, or the activity has no current in-app adapter. Otherwise
 * requestPurchase gets the activity, the item id and 125.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.data.CookieInfo;

import inapp.InAppAdapter;

public final class PurchaseResultHandler implements OnCommandCompletedListener {
    public final LoginClickListener handler;

    public PurchaseResultHandler(LoginClickListener handler) {
        this.handler = handler;
    }

    @Override
    public void onCommandCompleted(Command command) {
        CookieStorePopup.CookieInfoViewHolder h = handler.outerHost;
        CookieStorePopup p = h.popup;
        CookieInfo ci = h.cookieInfo;
        if ( ci == null) {
            return;
        }

        AppBaseActivity a = p.getBaseActivity();
        if ( a == null)
            return;

        InAppAdapter inAdapter = a.getCurrentInAppAdapter();
        if ( inAdapter != null)
            inAdapter.requestPurchase(a, ci.getItemId(), 125);
    }
}
