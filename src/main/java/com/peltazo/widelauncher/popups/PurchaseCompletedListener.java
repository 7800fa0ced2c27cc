/*
 * Handles the end of a purchase request for CookieStorePopup. It untracks the command and hides
 * the loading view. On success it updates login data, consumes the purchase and refreshes the
 * cookie view; on any other result it shows a retry confirmation with the request's error message.
 */
package com.peltazo.widelauncher.popups;

import android.os.Bundle;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import analytics.AnalyticsManager;
import app.launcher.MyProfile;
import app.dialog.DialogPopupFactory;
import app.http.JsonRequest;

public final class PurchaseCompletedListener implements OnCommandCompletedListener {

    public final CookieStorePopup popup;

    public PurchaseCompletedListener(CookieStorePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command command) {
        final CookieStorePopup popup = this.popup;
        // Untracking and hiding the loading view happen before the activity check, so both run
        // even when the popup has no activity.
        popup.pendingCommands.remove(command);
        popup.hideLoadingPopupView();
        JsonRequest purchaseCommand = (JsonRequest) command;
        if (popup.getBaseActivity() == null) {
            return;
        }
        // Error code 211 takes the success path too. The request data is cast to String and
        // reported as item_id.
        if (purchaseCommand.isSucceeded() || purchaseCommand.getErrorCode() == 211) {
            final Bundle params = new Bundle();
            params.putString("item_id", (String) purchaseCommand.getData());
            AnalyticsManager.getInstance().reportEvent("purchase", params);

            MyProfile.getInstance().setLoginData(purchaseCommand.getBody(), false);
            popup.getBaseActivity().getCurrentInAppAdapter().consumePurchase(popup.getBaseActivity(), 0);
            popup.refreshCookieView();
            return;
        }
        popup.getBaseActivity().showConfirmMessage(null, purchaseCommand.getErrorMsg(), new PopupCancelListener(popup), null, DialogPopupFactory.DT_COMMON_CONFIRM_RETRY_DIALOG);
    }
}
