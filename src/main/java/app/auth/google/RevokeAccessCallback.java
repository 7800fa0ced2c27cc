/*
 * Finishes a revokeAccess whose silent sign-in was still pending. A failed sign-in reports Failed
 * to the handler's callback. A successful one sends the revoke through the handler's API client,
 * and RevokeResultCallback reports how it ended.
 */
package app.auth.google;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import oauth.ActionType;

/**
 * revokeAccess 용 Callback
 */
public final class RevokeAccessCallback implements ResultCallback {
    public final GoogleLoginHandler provider;

    public RevokeAccessCallback(GoogleLoginHandler provider) {
        this.provider = provider;
    }

    @Override
    public void onResult(Result result) {
        this.onResult((GoogleSignInResult)result);
    }

    public void onResult(GoogleSignInResult result) {
        if (!result.isSuccess()) {
            provider.notifyResult(ActionType.Failed);
        } else {
            Auth.GoogleSignInApi.revokeAccess(provider.apiClient).setResultCallback(new RevokeResultCallback(provider));
        }
    }
}
