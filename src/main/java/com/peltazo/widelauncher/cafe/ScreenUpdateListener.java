/*
 * Final step of using a shared screen. After ScreenSaveCommand completes, it clears the card's
 * loading state and hands the reply body to the room store. If a room record comes back, it shows
 * a download popup and broadcasts the use-screen event.
 */
package com.peltazo.widelauncher.cafe;

import app.http.JsonRequest;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import com.peltazo.widelauncher.popups.DownloadScreenPopup;

import org.json.JSONObject;
import app.launcher.LauncherHelper;

public final class ScreenUpdateListener implements OnCommandCompletedListener {

    public final ArticleCardView card;

    public ScreenUpdateListener(ArticleCardView card) {
        this.card = card;
    }

    @Override
    public void onCommandCompleted(final Command cmd) {
        final ArticleCardView card = this.card;
        card.parentPopupView.removeManagedCommand(cmd);
        card.parentPopupView.hideLoadingPopupView();

        final JsonRequest cmdObj = (JsonRequest) cmd;

        final AppBaseActivity mainActivity = LauncherModel.getInstance().getMainActivity();
        if (cmdObj.isSucceeded() == false) {
            mainActivity.showMessage(cmdObj.getErrorMsg());
            return;
        }

        // The value comes from UseRoomResultListener's setData call, which is the txnoScreens
        // number from the use-room reply; the unboxing cast throws if it is null or not an
        // Integer.
        int roomNo = (Integer) cmdObj.getData();

        final JSONObject json = cmdObj.getBody();
        final UserRoomInfo userRoomInfo = MyProfile.getRooms().updateScreen(
                roomNo, json);
        // A null result ends here silently, with no popup, event or message.
        if (userRoomInfo == null) {
            return;
        }
        final DownloadScreenPopup view = new DownloadScreenPopup(card.getContext(),
                mainActivity.getPopupController(), userRoomInfo);
        view.show();
        // The event is sent after the popup is shown and carries the same room record.
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_USE_SCREEN, userRoomInfo);

    }
}
