/*
 * Completion listener for a login JsonRequest. It removes the command from ProfileUpdater's
 * managed list and hides the loading popup. It then either shows the request's error message or
 * stores the response body as login data.
 */
package app.event2;

import app.launcher.MyProfile;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import app.http.JsonRequest;

public final class LoginResultListener implements OnCommandCompletedListener {
    public final ProfileUpdater updater;

    public LoginResultListener(ProfileUpdater profileUpdater) {
        this.updater = profileUpdater;
    }

    @Override
    public void onCommandCompleted(Command sender) {
        this.updater.removeManagedCommand(sender);
        ManagedHandler.getMainActivity().hideLoadingPopupView();
        // The cast requires that the completed command is a JsonRequest.
        JsonRequest request = (JsonRequest) sender;
        if (!request.isSucceeded()) {
            ManagedHandler.getMainActivity().showMessage(request.getErrorMsg());
        } else {
            MyProfile.getInstance().setLoginData(request.getBody(), false);
        }
    }
}
