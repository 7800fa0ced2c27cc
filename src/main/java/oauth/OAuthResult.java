/*
 * Exposes which provider finished, by name, and the account result it holds.
 */
package oauth;

import com.qualavik.appframework.oauth.OAuthConnectResult;

/**
 * What a finished sign-in request hands its callback: the provider and the account it connected.
 */
public interface OAuthResult {
    String getName();
    OAuthConnectResult getConnectResult();
}
