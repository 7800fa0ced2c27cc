/*
 * Continues connect after a silently restored account is signed out. Success opens the interactive
 * sign-in screen. A failed sign-out reports Failed, which clears the handler's callback and ends
 * the attempt.
 */
package app.auth.google;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import oauth.ActionType;

public final class SignOutCallback implements ResultCallback {
    public final GoogleLoginHandler provider;

    public SignOutCallback(GoogleLoginHandler provider) {
        this.provider = provider;
    }

    @Override
    public final void onResult(Result result) {
        this.onResult((Status)result);
    }

    public final void onResult(Status status) {
        if (status.isSuccess()) {
            provider.startSignInActivity();
        } else {
            provider.notifyResult(ActionType.Failed);
        }
    }
}
