/*
 * Handles the short-link response requested by shareDynamicLink, hiding the loading popup first.
 * On success it reads shortLink from the JSON body and opens the system share chooser. The chooser
 * uses the title and share text from the Bundle stored on the command, with the link appended on a
 * new line. A connection failure and a parse failure each show their own error message.
 */
package app.dialog;

import androidx.core.app.ShareCompat;

import android.os.Bundle;

import com.peltazo.widelauncher.StringResourceIds;

import app.ui.JsonHelper;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.http.SimpleHttpRequest;

public final class ShareLinkResultListener implements OnCommandCompletedListener {
	public final LoginActivityBase activity;

	public ShareLinkResultListener(LoginActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		LoginActivityBase activity = this.activity;
		activity.hideLoadingPopupView();
		SimpleHttpRequest cmd2 = (SimpleHttpRequest) cmd;
		if (!cmd2.isSucceeded()) {
			activity.showMessage(activity.getString(StringResourceIds.json_err_no_connection));
		} else {
			String body = cmd2.getResult();
			Bundle params = (Bundle) cmd2.getData();
			String title = params.getString("title");
			String content = params.getString("shareText");
			try {
				String link = JsonHelper.parseJSONString(body).getString("shortLink");
				ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
				builder.setType("text/plain")
						.setChooserTitle(title)
						.setText(content + "\n" + link)
						.startChooser();

			} catch (Throwable ex) {
				activity.showMessage(activity.getString(StringResourceIds.json_err_server_error));
			}
		}
		// Removed after handling on every path, including both failure cases.
		activity.removeManagedCommand(cmd);
	}
}
