/*
 * Shows the cookie history popup over the offerwall screen when its command completes.
 */
package offerwalls;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.offerwall.OfferwallActivity;
import com.peltazo.widelauncher.popups.CookieHistoryPopup;

/**
 * Run once the user is signed in: opens the cookie history over the offerwall screen.
 */
public final class CookieHistoryJob implements OnCommandCompletedListener {
    public final OfferwallActivity activity;

    public CookieHistoryJob(OfferwallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        // A new popup is built on every completion, using the activity's popup controller.
        new CookieHistoryPopup(activity, activity.getPopupController()).show();
    }
}
