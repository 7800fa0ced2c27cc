/*
 * Handles each finished Play page request: unless the loader was cancelled, it drops the request
 * from pendingParsers and starts the next fetch, so requests keep being replaced until the queue
 * drains.
 */
package app.launcher.task;

import app.http.SimpleHttpRequest;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ParseCompletionListener implements OnCommandCompletedListener {

	public final AppCategoryLoader host;

	public ParseCompletionListener(AppCategoryLoader host) {
		this.host = host;
	}

	@Override
	public void onCommandCompleted(Command command) {
		SimpleHttpRequest request = (SimpleHttpRequest) command;
		AppCategoryLoader host = this.host;
		// After cancel, pendingParsers has already been emptied and no further fetch may start.
		if (host.cancelled) {
			return;
		}
		host.pendingParsers.remove(request);
		host.fetchNextCategory();
	}
}
