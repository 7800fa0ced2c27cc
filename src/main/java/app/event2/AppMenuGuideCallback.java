/*
 * Runs when a timed command completes and shows the one-time app menu guide message. It acts only
 * if the guide flag in shared config is still set and the search launcher view is not in
 * search-only mode. In that case it clears the flag and shows the message on the main activity.
 */
package app.event2;

import app.ui.SharedPrefs;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.popups.SearchLauncherView;

public final class AppMenuGuideCallback implements OnCommandCompletedListener {
    public final HomeGestureListener listener;
    public final SearchLauncherView popupView;

    public AppMenuGuideCallback(HomeGestureListener listener, SearchLauncherView popupView) {
        this.listener = listener;
        this.popupView = popupView;
    }

    @Override
    public void onCommandCompleted(Command command) {
        ManagedHandler owner = this.listener.owner;
        if (SharedPrefs.getConfigBool(owner.getAppContext(), "app.need.app.menu.guide", false)) {
            if (!this.popupView.isSearchOnlyMode()) {
                // Clearing the flag before showing the message makes the guide appear only once.
                // In search-only mode the flag stays set, so a later opening of the view can still
                // show it.
                SharedPrefs.setConfigBool(owner.getAppContext(), "app.need.app.menu.guide", false);

                AppBaseActivity mainActivity = ManagedHandler.getMainActivity();
                mainActivity.showMessage(owner.getString(StringResourceIds.first_app_menu_message));
            }
        }
    }
}
