/*
 * Base for sign-in providers. init ties the provider to an activity's event stream, subclasses
 * implement connect, reconnect and revoke, and close detaches it. Call init before any request and
 * close before the activity goes.
 */
package oauth;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.base.DefaultLifecycleHandler;
import com.qualavik.appframework.oauth.OAuthConnectResult;

/**
 * A sign-in provider bound to the activity that init gives it: it hears that activity's results
 * (the sign-in screen's answer) until close, and keeps the account it last connected.
 */
public abstract class AuthProvider extends DefaultLifecycleHandler implements OAuthResult {
    public AppBaseActivity activity;
    public OAuthConnectResult connectResult;

    /**
     * The base version always succeeds.
     */
    public boolean init(AppBaseActivity activity) {
        this.activity = activity;
        activity.registerActivityEventHandler(this);
        return true;
    }

    public abstract boolean connect(OAuthCallback callback);

    public abstract boolean reconnect(OAuthCallback callback);

    public abstract boolean revokeAccess(OAuthCallback callback);

    public void close() {
        // A second close finds activity null and does nothing; connectResult is kept after
        // closing.
        if (activity != null) activity.unregisterActivityEventHandler(this);
        activity = null;
    }

    @Override
    public OAuthConnectResult getConnectResult() {
        return connectResult;
    }
}
