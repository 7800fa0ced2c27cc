/*
 * Receives the completion of the Firebase credential sign-in started in
 * GoogleLoginHandler.handleSignInResult. On success it reports the account held in the handler's
 * stored signInResult; on failure it reports Failed.
 */
package app.auth.google;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import oauth.ActionType;

public final class FirebaseSignInCallback implements OnCompleteListener {
    public final GoogleLoginHandler provider;

    public FirebaseSignInCallback(GoogleLoginHandler provider) {
        this.provider = provider;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            provider.onSignedIn(provider.signInResult.getSignInAccount());
        } else {
            provider.notifyResult(ActionType.Failed);
        }
    }
}
