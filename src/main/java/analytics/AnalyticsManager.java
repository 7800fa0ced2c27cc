/*
 * Fans initialization, event reports and screen reports out to every registered adapter, in
 * registration order, through one shared instance whose adapter list is created along with it on
 * the first getInstance call. Event and screen reports catch any Throwable per adapter and drop
 * it, so one failing backend does not stop the others. Initialization has no such guard, so an
 * adapter that throws there stops the adapters after it from being initialized.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public final class AnalyticsManager {

    public ArrayList adapters;
    public static AnalyticsManager instance;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
            instance.adapters = new ArrayList();
        }
        return instance;
    }

    public void init(Context context) {
        for (int i=0; i < adapters.size(); i++) {
            AnalyticsAdapter adapter = (AnalyticsAdapter)adapters.get(i);
            // The boolean each adapter's init returns is ignored.
            adapter.init(context);
        }
    }

    public void registerAnalyticsAdapter(AnalyticsAdapter adapter) {
        adapters.add(adapter);
    }

    public void reportEvent(String event, Bundle args) {
        for (int i=0; i < adapters.size(); i++) {
            AnalyticsAdapter adapter = (AnalyticsAdapter)adapters.get(i);
            try {
                adapter.reportEvent(event, args);
            } catch (Throwable t) {

            }
        }
    }

    public void reportScreen(String screenName) {
        for (int i=0; i < adapters.size(); i++) {
            AnalyticsAdapter adapter = (AnalyticsAdapter)adapters.get(i);
            try {
                adapter.reportScreen(screenName);
            }
            catch (Throwable t) {

            }
        }
    }
}
