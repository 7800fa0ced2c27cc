/*
 * Receives the provider and the outcome once a sign-in request finishes.
 */
package oauth;

/**
 * Hears once how a sign-in provider's request (connect, reconnect, revoke) ended.
 */
public interface OAuthCallback {
    void onOAuthCommonResult(OAuthResult result, ActionType status);
}
