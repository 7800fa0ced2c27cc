/*
 * Contract an analytics backend implements to be initialized and receive events and screen views.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

public interface AnalyticsAdapter {
    boolean init(Context context);
    void reportEvent(String event, Bundle args);
    void reportScreen(String screenName);
}
