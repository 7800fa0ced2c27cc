/*
 * Forwards a silent sign-in result that completes later during connect to
 * handleSilentSignInResult. It gets the same handling that connect gives an immediate result.
 */
package app.auth.google;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

public final class SignInCallback implements ResultCallback {
    public final GoogleLoginHandler provider;

    public SignInCallback(GoogleLoginHandler provider) {
        this.provider = provider;
    }

    @Override
    public final void onResult(Result result) {
        this.onResult((GoogleSignInResult)result);
    }

    public final void onResult(GoogleSignInResult result) {
        provider.handleSilentSignInResult(result);
    }
}
