/*
 * Handles the answer from the review popup on command 10001. Value 1 opens the app's store page
 * and stores -1, which stops all further prompts. Any other value stores the current time, so
 * ReviewPromptHandler waits at least three calendar days before asking again.
 */
package app.event2;

import android.content.Context;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.UICommandListener;
import app.ui.SharedPrefs;

public final class ReviewCommandListener implements UICommandListener {
    public final ReviewPromptHandler owner;
    public final Context context;
	public ReviewCommandListener(ReviewPromptHandler owner, Context context) {
	    this.owner = owner;
	    this.context = context;
	}
	
	@Override
	public void onUICommand(int cmd, Object data, int value, int value2) {
		if (cmd == 10001) {
			String pkgName = AppBase.getInstance().getPackageName();
			if (value == 1) {
				SharedPrefs.setConfigLong(context, "app.review.time.4", -1);
				ManagedHandler.getMainActivity().openUrl("market://details?id=" + pkgName, true);
			} else {
			    SharedPrefs.setConfigLong(owner.getAppContext(), "app.review.time.4", System.currentTimeMillis());
			}
		}
	}
}
