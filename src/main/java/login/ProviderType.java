/*
 * Login providers with lowercase string values; toString returns that value and fromString
 * delegates to Companion.
 */
package login;

public enum ProviderType {
    FACEBOOK("facebook"),
    INSTAGRAM("instagram");

    public static final ConnectionState Companion = new ConnectionState(null);
    public final String value;

    ProviderType(String str) {
        this.value = str;
    }

    public static final ProviderType fromString(String str) {
        return Companion.fromString(str);
    }

    @Override
    public String toString() {
        return this.value;
    }
}
