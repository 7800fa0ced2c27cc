/*
 * Static helpers that each wrap one Android platform call: an empty JSON ad-selection signal,
 * activity and broadcast option setters, and a broadcast send that takes an options bundle.
 */
package app.intent.compat;

import android.adservices.common.AdSelectionSignals;
import android.app.ActivityOptions;
import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class OptionsHelper {
    public static AdSelectionSignals emptySignals() {
        return AdSelectionSignals.fromString("{}");
    }

    public static ActivityOptions allowBackgroundActivityStart(ActivityOptions options) {
        return options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
    }

    public static BroadcastOptions enableShareIdentity(BroadcastOptions options) {
        return options.setShareIdentityEnabled(true);
    }

    public static void sendBroadcastWithOptions(Context context, Intent intent, Bundle options) {
        // A null receiver permission means receivers need no permission; the bundle carries the
        // delivery options.
        context.sendBroadcast(intent, null, options);
    }
}
