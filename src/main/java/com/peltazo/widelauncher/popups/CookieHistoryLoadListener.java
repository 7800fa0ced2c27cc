/*
 * Handles the finish of a cookie-history request for a CookieHistoryPopup. It drops the command
 * from the popup's pendingRequests and hides the loading view. On failure it offers a retry
 * dialog. On success it stores the result in the popup's cookieHistory field and binds a new
 * CookieHistoryAdapter.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.dialog.DialogPopupFactory;
import app.http.JsonRequest;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.data.CookieHistoryResult;

public final class CookieHistoryLoadListener implements OnCommandCompletedListener
{
    public final CookieHistoryPopup popup;

    public CookieHistoryLoadListener(CookieHistoryPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command command)
    {
        // Removed first, whether the request succeeded or not, so the popup no longer tracks this
        // finished command.
        popup.pendingRequests.remove(command);
        popup.hideLoadingPopupView();


        JsonRequest cmd = (JsonRequest) command;
        if (!cmd.isSucceeded())
        {
            AppBaseActivity baseActivity = popup.getBaseActivity();
            // With no activity to host the dialog, the failure is dropped silently and the list
            // keeps whatever it showed before.
            if (baseActivity == null) return;

            // Retry dialog: confirm goes to RetryCookieHistoryClickListener and dismissal to
            // PopupDismissListener.
            baseActivity.showConfirmMessage(null,
                    cmd.getErrorMsg(),
                    new RetryCookieHistoryClickListener(popup),
                    new PopupDismissListener(popup),
                    DialogPopupFactory.DT_COMMON_CONFIRM_RETRY_DIALOG);
        }
        else
        {
            // Assigned before the adapter is created, because the adapter takes the popup itself
            // and not the result.
            popup.cookieHistory = (CookieHistoryResult) cmd.getResultObj();
            popup.binding.listView.setAdapter(new CookieHistoryAdapter(popup));
            // The empty-state label shows when the result is null, its history array is null, or
            // the array has zero entries; otherwise it is removed from the layout.
            popup.binding.tvEmpty.setVisibility((popup.cookieHistory == null || popup.cookieHistory.getHistory() == null || popup.cookieHistory.getHistory().length == 0) ? View.VISIBLE : View.GONE);
        }
    }
}
