/*
 * Runs Google sign-in for one activity through a GoogleApiClient and reports each attempt once to
 * an OAuthCallback. connect, reconnect and revokeAccess each begin with a silent sign-in. Its
 * result arrives either at once or later through SignInCallback, ReconnectCallback or
 * RevokeAccessCallback. It then leads to handleSignInResult, the interactive sign-in screen, or a
 * revoke. With firebaseLogin set, a successful Google result is first exchanged for a Firebase
 * sign-in. The callback field is the shared state: notifyResult and onSignedIn clear it after
 * reporting, so any later result for the same attempt is dropped.
 */
package app.auth.google;

import app.dialog.OAuthResultListener;
import app.ui.AppLogger;

import android.content.Intent;
import android.net.Uri;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.oauth.OAuthConnectResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import oauth.ActionType;
import oauth.OAuthCallback;
import oauth.AuthProvider;

public class GoogleLoginHandler extends AuthProvider implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Built once from appScope, which is used as the client ID for both the ID token and the
     * server auth code; init hands it to the API client.
     */
    public final GoogleSignInOptions signInOptions;
    /**
     * Holds the last result given to handleSignInResult. FirebaseSignInCallback reads its account
     * when Firebase completes, so it is set before that sign-in starts.
     */
    public GoogleSignInResult signInResult;

    /**
     * Listener for the current attempt. It must also implement OAuthResultListener, because every
     * report goes through that cast. It is cleared after one report.
     */
    public OAuthCallback callback;
    /**
     * Created by init and used by every silent sign-in, sign-out, revoke and sign-in intent below.
     */
    public GoogleApiClient apiClient;
    /**
     * When true, a successful Google sign-in goes through Firebase, and revokeAccess also signs
     * out of Firebase.
     */
    public boolean firebaseLogin;

    public GoogleLoginHandler(String appScope) {
        // configure Google Client ID
        this.signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(appScope).requestServerAuthCode(appScope).requestEmail().requestProfile().build();
    }

    @Override
    public String getName() {
        return "Google";
    }

    @Override
    public boolean init(AppBaseActivity activity) {
        super.init(activity);
        try {
            // enableAutoManage ties the client to the activity's lifecycle and sends connection
            // failures to onConnectionFailed. Any Throwable while building makes init return
            // false.
            this.apiClient = (new GoogleApiClient.Builder(activity)).addApi(Auth.GOOGLE_SIGN_IN_API, this.signInOptions).enableAutoManage(activity, this).build();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public boolean connect(OAuthCallback callback) {
        if (activity == null) {
            return false;
        } else {
            this.callback = callback;
            // The result may already be available. Otherwise SignInCallback delivers it later, and
            // both paths end in handleSilentSignInResult. Returning true only means the attempt
            // started.
            OptionalPendingResult result = Auth.GoogleSignInApi.silentSignIn(this.apiClient);
            boolean done = result.isDone();
            if (done) {
                GoogleSignInResult result2 = (GoogleSignInResult)result.get();
                this.handleSilentSignInResult(result2);
            } else {
                ResultCallback resultCallback = new SignInCallback(this);
                result.setResultCallback(resultCallback);
            }

            return true;
        }
    }

    @Override
    public boolean reconnect(OAuthCallback callback) {
        if (activity == null) {
            return false;
        } else {
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_COMM, "Google API Reconnect");
            }

            this.callback = callback;
            // Unlike connect, the result goes straight to handleSignInResult, so a cached account
            // is reported without showing the sign-in screen.
            OptionalPendingResult result = Auth.GoogleSignInApi.silentSignIn(this.apiClient);
            boolean done = result.isDone();
            if (done) {
                GoogleSignInResult result2 = (GoogleSignInResult)result.get();
                this.handleSignInResult(result2);
            } else {
                ResultCallback resultCallback = new ReconnectCallback(this);
                result.setResultCallback(resultCallback);
            }

            return true;
        }
    }

    @Override
    public boolean handleOnActivityResult(AppBaseActivity activity, int requestCode, int resultCode, Intent data) {
        // Any other request code returns false and leaves the intent untouched.
        if (requestCode == 9877) {
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_COMM, "Google API handleOnActivityResult");
            }

            GoogleSignInResult signInResultFromIntent = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            this.handleSignInResult(signInResultFromIntent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * handleSignInResult : sign-in result callback
     */
    public final void handleSignInResult(GoogleSignInResult result) {
        // Stored before any branch runs, even for a null or failed result.
        this.signInResult = result;

        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_COMM, "Google API handleGoogleSignInResult : " + result);
        }

        if (result != null) {
            if (result.isSuccess()) {
                if (firebaseLogin) {
                    // The Google ID token becomes a Firebase credential. FirebaseSignInCallback
                    // reports the outcome when Firebase completes, and its listener is bound to
                    // the activity.
                    AuthCredential credential = GoogleAuthProvider.getCredential(result.getSignInAccount().getIdToken(), null);
                    FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(activity, new FirebaseSignInCallback(this));
                } else {
                    onSignedIn(result.getSignInAccount());
                }
            } else {
                Status status = result.getStatus();
                // Failure mapping: a cancellation gives Cancelled. SIGN_IN_REQUIRED signs the
                // client out and gives AuthChanged. A network error gives NetworkFail. Anything
                // else, like a null result, gives Failed.
                if (status.isCanceled() || status.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    notifyResult(ActionType.Cancelled);
                } else if (status.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                    Auth.GoogleSignInApi.signOut(this.apiClient);
                    notifyResult(ActionType.AuthChanged);
                } else if (status.getStatus().getStatusCode() == CommonStatusCodes.NETWORK_ERROR) {
                    notifyResult(ActionType.NetworkFail);
                } else {
                    notifyResult(ActionType.Failed);
                }
            }
        } else {
            notifyResult(ActionType.Failed);
        }
    }

    @Override
    public void handleOnPause(AppBaseActivity activity) {
        super.handleOnPause(activity);
        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_COMM, "Google API handleOnPause");
        }
    }

    @Override
    public void handleOnResume(AppBaseActivity activity) {
        super.handleOnResume(activity);
        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_COMM, "Google API handleOnResume");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Reports Failed only if an attempt is still pending.
        notifyResult(ActionType.Failed);
    }

    public boolean isFirebaseLogin() {
        return this.firebaseLogin;
    }

    public void setFirebaseLogin(boolean firebaseLogin) {
        this.firebaseLogin = firebaseLogin;
    }

    @Override
    public void close() {
        super.close();
        // Clearing the callback keeps later asynchronous results from reaching the old listener,
        // because notifyResult, onSignedIn and RevokeResultCallback all check it.
        this.callback = null;
    }

    @Override
    public boolean revokeAccess(OAuthCallback callback) {
        if (activity == null) {
            return false;
        } else {
            if (this.isFirebaseLogin()) {
                // Firebase logout
                try {
                    // Firebase sign-out runs before the Google revoke, and its errors are
                    // swallowed so they do not stop the revoke.
                    FirebaseAuth.getInstance().signOut();
                } catch (Throwable e) {
                }
            }

            this.callback = callback;
            GoogleSignInApi api = Auth.GoogleSignInApi;
            // The revoke is sent only after a silent sign-in succeeds, and a failed one reports
            // Failed. A pending one continues in RevokeAccessCallback, which repeats the same
            // check.
            OptionalPendingResult result = api.silentSignIn(this.apiClient);
            boolean done = result.isDone();
            if (done) {
                GoogleSignInResult result2 = (GoogleSignInResult)result.get();
                if (!result2.isSuccess()) {
                    notifyResult(ActionType.Failed);
                } else {
                    ResultCallback resultCallback = new RevokeResultCallback(this);
                    api.revokeAccess(this.apiClient).setResultCallback(resultCallback);
                }
            } else {
                ResultCallback revokeCallback = new RevokeAccessCallback(this);
                result.setResultCallback(revokeCallback);
            }

            return true;
        }
    }

    public final void startSignInActivity() {
        // With no activity this returns without reporting, so the pending callback stays set.
        if (activity == null) {
            return;
        }
        try {
            // Any Throwable while getting or launching the intent reports Failed.
            Intent intent = Auth.GoogleSignInApi.getSignInIntent(this.apiClient);
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_COMM, "Google API connectWithIntent");
            }
            // 9877 : request code checked in handleOnActivityResult
            activity.startActivityForResult(intent, 9877);
        } catch (Throwable e) {
            notifyResult(ActionType.Failed);
        }
    }

    public final void handleSilentSignInResult(GoogleSignInResult result) {
        // A failed silent sign-in opens the sign-in screen. A successful one is signed out first,
        // and SignOutCallback then opens the screen, so connect reaches the interactive screen
        // unless a step fails.
        if (!result.isSuccess()) {
            startSignInActivity();
        } else {
            // a silently restored account is signed out first; the sign-in activity starts once that succeeds
            try {
                Auth.GoogleSignInApi.signOut(this.apiClient).setResultCallback(new SignOutCallback(this));
            } catch (Throwable e) {
                // ignore error
            }
        }
    }

    public final void notifyResult(ActionType actionType) {
        // Reports at most once per attempt, because the callback is cleared right after.
        if (callback != null) {
            OAuthResultListener listener = (OAuthResultListener)callback;
            listener.onOAuthCommonResult(this, actionType);
            this.callback = null;
        }
    }

    public final void onSignedIn(GoogleSignInAccount account) {
        // A null account, as from RevokeResultCallback, leaves connectResult as it was but still
        // reports Success. A missing photo URL is stored as null.
        if (account != null) {
            Uri photoUrl = account.getPhotoUrl();
            String photoUrlStr = photoUrl != null ? photoUrl.toString() : null;
            connectResult = new OAuthConnectResult();
            connectResult.setSuccessResult(account.getIdToken(), account.getId(), account.getEmail(), account.getDisplayName(), photoUrlStr);
        }

        if (callback != null) {
            OAuthResultListener listener = (OAuthResultListener)callback;
            ActionType actionType = ActionType.Success;
            listener.onOAuthCommonResult(this, actionType);
            this.callback = null;
        }
    }
}
