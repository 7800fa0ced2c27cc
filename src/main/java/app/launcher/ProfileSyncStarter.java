/*
 * When a preceding command completes, clears AppPrefs.syncCommand and sends the prefs JSON
 * command.
 */
package app.launcher;

import app.http.JsonRequest;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ProfileSyncStarter implements OnCommandCompletedListener {
    public final AppPrefs profile;

    public ProfileSyncStarter(AppPrefs profile) {
        this.profile = profile;
    }

    @Override
    public void onCommandCompleted(Command c) {
        AppPrefs self = this.profile;
        self.syncCommand = null;
        // Set before execute; ProfileSyncResultHandler clears it when the request finishes,
        // whether or not it succeeded.
        self.syncing = true;
        JsonRequest cmd2 = self.createJSONCommand();
        cmd2.setOnCommandResult(new ProfileSyncResultHandler(self));
        cmd2.execute();
    }
}
