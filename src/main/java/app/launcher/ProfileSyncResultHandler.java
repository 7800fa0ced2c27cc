/*
 * Ends an AppPrefs sync by clearing the syncing flag. On success it saves, and if syncPending is
 * set, clears it and starts another sync.
 */
package app.launcher;

import app.http.JsonRequest;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ProfileSyncResultHandler implements OnCommandCompletedListener {
    public final AppPrefs profile;

    public ProfileSyncResultHandler(AppPrefs profile) {
        this.profile = profile;
    }

    @Override
    public void onCommandCompleted(Command c) {
        JsonRequest cmd = (JsonRequest)c;
        AppPrefs self = this.profile;
        self.syncing = false;
        if (cmd.isSucceeded()) {
            self.saveToFile(false);
            // On failure syncPending stays set and nothing else runs.
            if (self.syncPending) {
                self.syncPending = false;
                self.syncAppPref();
                return;
            }
        }
    }
}
