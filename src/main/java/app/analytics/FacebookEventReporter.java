/*
 * Sends app analytics to the Facebook app-events logger: generic events pass through unchanged,
 * and screen views become a content-view event marked as a screen.
 */
package app.analytics;

import analytics.AnalyticsAdapter;
import com.facebook.appevents.AppEventsLogger;

import android.content.Context;
import android.os.Bundle;

import com.qualavik.appframework.base.AppBase;

public class FacebookEventReporter implements AnalyticsAdapter {
    @Override
    public void reportEvent(String eventName, Bundle params) {
        // A new logger is built from the shared app context on every call, so no logger state is
        // kept between events.
        AppEventsLogger eventLogger = AppEventsLogger.newLogger(AppBase.getInstance().getContext());
        eventLogger.logEvent(eventName, params);
    }

    @Override
    public void reportScreen(String screenName) {
        Context context = AppBase.getInstance().getContext();
        Bundle params = new Bundle();
        // For example, screen "Home" is logged as fb_mobile_content_view with fb_content_id "Home"
        // and fb_content_type "screen".
        params.putString("fb_content_id", screenName);
        params.putString("fb_content_type", "screen");
        AppEventsLogger eventLogger = AppEventsLogger.newLogger(context);
        eventLogger.logEvent("fb_mobile_content_view", params);
    }

    @Override
    public boolean init(Context context) {
        return true;
    }
}
