/*
 * Supplies an Activity and a way to start activities for a result.
 */
package login;

import android.app.Activity;
import android.content.Intent;

public interface ActivityHost {
    Activity getActivityContext();

    void startActivityForResult(Intent intent, int i);
}
