/*
 * Removes parameter keys that the app settings list as banned from event bundles. enable() loads
 * the list once from the settings for the current application id, and turns filtering on only when
 * the list has entries. processFilterBannedParams() then removes those keys in place, and
 * disable() clears both the flag and the list. The static enabled flag and bannedParams set are
 * shared by all calls. Each entry point first checks the crash shield and passes any throwable to
 * it, so failures are not rethrown.
 */
package app.eventfilter;

import android.os.Bundle;

import app.error.CrashShield;
import app.internal.AppSettings;
import app.internal.AppSettingsFetcher;
import app.internal.JsonHelper;

import com.facebook.FacebookSdk;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;

public final class BannedParamFilter {
    public static boolean enabled;
    public static final BannedParamFilter INSTANCE = new BannedParamFilter();
    public static HashSet bannedParams;

    public static final void enable() {
        if (CrashShield.isObjectCrashing(BannedParamFilter.class)) {
            return;
        }
        try {
            // Returning early while enabled stops the list from being fetched again; after
            // disable() the next call reloads it.
            if (enabled) {
                return;
            }
            INSTANCE.loadBannedParams();
            // An empty list leaves filtering off, so processFilterBannedParams() does nothing
            // until a later enable() finds banned keys.
            enabled = !bannedParams.isEmpty();
        }
        catch (Throwable throwable) {
            CrashShield.handleThrowable(throwable, BannedParamFilter.class);
        }
    }

    public static final void processFilterBannedParams(Bundle bundle) {
        if (CrashShield.isObjectCrashing(BannedParamFilter.class)) {
            return;
        }
        try {
            if (!enabled) return;
            if (bundle == null) {
                return;
            }
            Iterator<String> iterator = bannedParams.iterator();
            while (iterator.hasNext()) {
                String param = iterator.next();
                // Keys absent from the bundle are ignored; e.g. with banned {"email"}, a bundle
                // {email, value} becomes {value}.
                bundle.remove(param);
            }
        }
        catch (Throwable throwable) {
            CrashShield.handleThrowable(throwable, BannedParamFilter.class);
        }
    }

    public static final void disable() {
        if (CrashShield.isObjectCrashing(BannedParamFilter.class)) {
            return;
        }
        try {
            enabled = false;
            bannedParams = new HashSet();
            return;
        }
        catch (Throwable throwable) {
            CrashShield.handleThrowable(throwable, BannedParamFilter.class);
        }
    }

    private final void loadBannedParams() {
        if (CrashShield.isObjectCrashing(this)) {
            return;
        }
        try {
            AppSettings appSettings = AppSettingsFetcher.queryAppSettings(FacebookSdk.getApplicationId(), false);
            // Without settings, the set loaded earlier is left unchanged.
            if (appSettings == null) {
                return;
            }
            JSONArray bannedParamsArray = appSettings.getBannedParams();
            // Stays null when the crash shield blocks the conversion
            HashSet<String> params = null;
            if (!CrashShield.isObjectCrashing(this)) {
                try {
                    try {
                        params = JsonHelper.convertJSONArrayToHashSet(bannedParamsArray);
                        if (params == null) {
                            params = new HashSet<>();
                        }
                    }
                    catch (Exception exception) {
                        // A malformed array yields an empty set, which keeps filtering off.
                        params = new HashSet<>();
                    }
                }
                catch (Throwable throwable) {
                    CrashShield.handleThrowable(throwable, this);
                }
            }
            bannedParams = params;
        }
        catch (Throwable throwable) {
            CrashShield.handleThrowable(throwable, this);
        }
    }

    static {
        bannedParams = new HashSet();
    }
}
