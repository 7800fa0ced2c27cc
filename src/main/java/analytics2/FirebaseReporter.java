/*
 * Sends analytics events and screen views to Firebase Analytics. Each call looks up the Firebase
 * instance from the app-wide context instead of keeping it in a field. init has nothing to set up
 * and always returns true.
 */
package analytics2;

import util.StringUtils;

import analytics.AnalyticsAdapter;

import android.content.Context;
import android.os.Bundle;

import com.qualavik.appframework.base.AppBase;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseReporter implements AnalyticsAdapter {

    @Override
    public boolean init(Context context) {
        // no requirements
        return true;
    }

    @Override
    public void reportEvent(String event, Bundle properties) {

        FirebaseAnalytics m_firebaseAnalytics = FirebaseAnalytics.getInstance(AppBase.getInstance().getContext());
        m_firebaseAnalytics.logEvent(event, properties);
    }

    @Override
    public void reportScreen(String screenName) {

        // A screen view is logged as a "view_screen" event, with the screen name under the "name"
        // key.
        Bundle data = StringUtils.bundleOf("name", screenName);

        // report to GA
        FirebaseAnalytics m_firebaseAnalytics = FirebaseAnalytics.getInstance(AppBase.getInstance().getContext());
        m_firebaseAnalytics.logEvent("view_screen", data);
    }
}
