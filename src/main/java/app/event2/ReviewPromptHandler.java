/*
 * Decides on event 1064 whether to show the review popup, keeping its state under
 * "app.review.time.4". A value of -1 means never prompt again, 0 means never asked, and any other
 * value is the time of the last answer that did not open the store.
 */
package app.event2;

import android.content.Context;

import com.qualavik.appframework.base.AppBaseActivity;
import com.peltazo.widelauncher.popups.ReviewPopup;

import app.ui.DateTime;
import app.ui.SharedPrefs;
import popup.PopupView;

public class ReviewPromptHandler extends ManagedHandler {

	public ReviewPromptHandler() {
		super();
	}

	@Override
	public int[] getEventIds() {
		return new int[] { 1064 };
	}

	@Override
	public void handleEvent(int evtId, Object data) {
		AppBaseActivity mainActivity = getMainActivity();
		if (mainActivity == null || mainActivity.getPopupController().hasPopupView())
			return;
		
		Context context = getAppContext();
		long lastTime = SharedPrefs.getConfigLong(context, "app.review.time.4", 0);
		if (lastTime == -1) {
			return;
		}
		// an old review time stops further prompts
		if (SharedPrefs.getConfigLong(context, "app.review.time", 0) != 0) {
            SharedPrefs.removeConfigValue(context, "app.review.time");
            SharedPrefs.setConfigLong(context, "app.review.time.4", -1);
			return;
		}
		long currentTime = System.currentTimeMillis();
        DateTime curTime = new DateTime(currentTime);
        // Both dates are moved to day start, so the interval counts calendar days. For example, a
        // last answer at 23:00 on day 1 checked at 01:00 on day 4 gives 3 days and passes.
        curTime.setToDayStart();
		
		if (lastTime != 0) {
		    DateTime lastDate = new DateTime(lastTime);
		    lastDate.setToDayStart();
		    int interval = (int)((curTime.toMillis(false) - lastDate.toMillis(false)) / (24 * 60 * 60 * 1000));
		    if (interval < 3) return;
		} else {
		    // With no earlier answer, the popup waits until at least the second calendar day after
		    // the stored install time.
		    DateTime installDate = new DateTime(SharedPrefs.getConfigLong(context, "app.install.time", 0));
		    installDate.setToDayStart();
            int interval = (int)((curTime.toMillis(false) - installDate.toMillis(false)) / ((24 * 60 * 60 * 1000)));
		    if (interval < 2) return; 
		}
		mainActivity = getMainActivity();
		PopupView popup = new ReviewPopup(context, mainActivity.getPopupController());
		popup.setUiCommandListener(new ReviewCommandListener(this, context));
		popup.show();
	}
}
