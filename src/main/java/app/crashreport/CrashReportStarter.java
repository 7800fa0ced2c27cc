/*
 * Registers three feature checks at startup, only when the Facebook SDK reports that automatic
 * app-event logging is enabled. Each check passes a DrawableIds constant to
 * TextUtils2.checkFeature together with a newly built AppCategoryManager.
 */
package app.crashreport;

import app.common.AppCategoryManager;

import app.feature.DrawableIds;
import app.feature.TextUtils2;

import com.facebook.FacebookSdk;

public final class CrashReportStarter {

    public static final CrashReportStarter INSTANCE = new CrashReportStarter();

    public static final void start() {
        // An early return skips all three registrations, so none is ever made without the others.
        if (!FacebookSdk.getAutoLogAppEventsEnabled()) {
            return;
        }
        TextUtils2.checkFeature(DrawableIds.CrashReport, new AppCategoryManager(16));
        TextUtils2.checkFeature(DrawableIds.ErrorReport, new AppCategoryManager(17));
        TextUtils2.checkFeature(DrawableIds.AnrReport, new AppCategoryManager(18));
    }
}
