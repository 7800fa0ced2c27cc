/*
 * Background job that, when the boolean at com.facebook.m_2.e is true, asks the Graph API whether
 * automatic event setup is enabled for this device's advertiser id. It stores the answer and the
 * given timestamp in the setting held at com.facebook.m_2.f and passes that setting to k. No
 * request is made unless app settings exist, allow codeless events, and an advertiser id is
 * available. Any throwable goes to CrashShield for the m_2 class.
 */
package app.social;

import android.content.Context;
import android.os.Bundle;

import app.error.CrashShield;
import app.fbinternal.AppSettings;
import app.fbinternal.AppSettingsFetcher;
import app.fbinternal.AttributionIdentifiers;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import org.json.JSONObject;

/**
 * TaskRunnable for setting up codeless mode.
 */
public final class CodelessSetupTask implements Runnable {
    /**
     * Timestamp recorded as the setting's last update; the caller supplies it, so it is not read
     * when the request finishes.
     */
    public final long currentTime;

    public CodelessSetupTask(final long currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public final void run() {
        final long currentTime = this.currentTime;
        // Skips the whole job once CrashShield marks the class as crashing.
        if (CrashShield.isObjectCrashing(com.facebook.m_2.class)) {
            return;
        }
        try {
            if (com.facebook.m_2.e.getBooleanValue()) {
                final AppSettings queryAppSettings = AppSettingsFetcher.queryAppSettings(FacebookSdk.getApplicationId(), false);
                if (queryAppSettings != null) {
                    if (queryAppSettings.getCodelessEventsEnabled()) {
                        final Context applicationContext = FacebookSdk.getApplicationContext();
                        final AttributionIdentifiers.Companion companion = AttributionIdentifiers.Companion;
                        final AttributionIdentifiers attributionIdentifiers = companion.getAttributionIdentifiers(applicationContext);
                        String androidAdvertiserId;
                        // A missing identifiers object and a missing id both end in null, which
                        // skips the request.
                        if (attributionIdentifiers == null || attributionIdentifiers.getAndroidAdvertiserId() == null) {
                            androidAdvertiserId = null;
                        }
                        else {
                            androidAdvertiserId = attributionIdentifiers.getAndroidAdvertiserId();
                        }
                        if (androidAdvertiserId != null) {
                            final Bundle parameters = new Bundle();
                            parameters.putString("advertiser_id", androidAdvertiserId);
                            parameters.putString("fields", "auto_event_setup_enabled");
                            final GraphRequest newGraphPathRequest = GraphRequest.Companion.newGraphPathRequest(null, "app", null);
                            newGraphPathRequest.setParameters(parameters);
                            // executeAndWait blocks this thread until the response arrives.
                            final JSONObject jsonObject = newGraphPathRequest.executeAndWait().getJSONObject();
                            if (jsonObject != null) {
                                final CodelessSetupState setting = com.facebook.m_2.f;
                                // A response without auto_event_setup_enabled stores false.
                                setting.setValue(jsonObject.optBoolean("auto_event_setup_enabled", false));
                                setting.setLastTS(currentTime);
                                com.facebook.m_2.INSTANCE.k(setting);
                            }
                        }
                    }
                }
            }
            // Runs after every non-throwing path, including the skips inside the try; a throwable
            // bypasses it.
            com.facebook.m_2.b.set(false);
        }
        catch (Throwable e) {
            CrashShield.handleThrowable(e, com.facebook.m_2.class);
        }
    }
}
