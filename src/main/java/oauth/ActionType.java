/*
 * Lists the outcomes an OAuthCallback receives along with its result.
 */
package oauth;

/**
 * How a sign-in provider's request ended: Success (the provider's connect result holds the
 * account), Cancelled by the user, AuthChanged (the cached account is no longer signed in),
 * NetworkFail, or Failed for anything else.
 */
public enum ActionType {
    Success,
    Cancelled,
    AuthChanged,
    NetworkFail,
    Failed
}
