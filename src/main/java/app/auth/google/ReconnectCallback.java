/*
 * Passes a silent sign-in result that arrives late during reconnect to
 * GoogleLoginHandler.handleSignInResult. It is handled exactly like an immediate result, with no
 * sign-in screen.
 */
package app.auth.google;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

public final class ReconnectCallback implements ResultCallback {
    public final GoogleLoginHandler provider;

    public ReconnectCallback(GoogleLoginHandler provider) {
        this.provider = provider;
    }

    @Override
    public void onResult(Result result) {
        this.onResult((GoogleSignInResult)result);
    }

    public void onResult(GoogleSignInResult result) {
        provider.handleSignInResult(result);
    }
}
