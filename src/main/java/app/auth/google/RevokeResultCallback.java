/*
 * Turns the status of a Google revoke into a single report. Success goes through onSignedIn with
 * no account, so Success is sent without replacing connectResult. Cancellation gives Cancelled,
 * and any other failure gives Failed.
 */
package app.auth.google;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import oauth.ActionType;

public final class RevokeResultCallback implements ResultCallback {
    public final GoogleLoginHandler provider;

    public RevokeResultCallback(GoogleLoginHandler provider) {
        this.provider = provider;
    }

    @Override
    public void onResult(Result result) {
        this.onResult((Status)result);
    }

    public void onResult(Status status) {
        // Nothing is reported once close or an earlier report has cleared the callback.
        if (provider.callback == null) {
            return;
        }
        if (status.isSuccess()) {
            provider.onSignedIn(null);
        } else if (status.isCanceled()) {
            provider.notifyResult(ActionType.Cancelled);
        } else {
            provider.notifyResult(ActionType.Failed);
        }
    }
}
