/*
 * Keeps one LoginLogger for the process behind a synchronized getter.
 */
package login;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginLogger;

public final class LoggerHolder {
    public static final LoggerHolder INSTANCE = new LoggerHolder();
    public static LoginLogger logger;

    /**
     * Falls back to the SDK application context and returns null if there is none. The logger is
     * built once with the first usable context, and later contexts are ignored.
     */
    public final synchronized LoginLogger getLogger(Context context) {
        if (context == null) {
            context = FacebookSdk.getApplicationContext();
        }
        if (context == null) {
            return null;
        }
        if (logger == null) {
            logger = new LoginLogger(context, FacebookSdk.getApplicationId());
        }
        return logger;
    }
}
