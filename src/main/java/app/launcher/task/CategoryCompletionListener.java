/*
 * Runs when the uncategorized-package collection finishes: it sets the total, then either reports
 * 0 of 0 and fires the loader at once, or starts the first five category fetches.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CategoryCompletionListener implements OnCommandCompletedListener {

	public final AppCategoryLoader host;

	public CategoryCompletionListener(AppCategoryLoader host) {
		this.host = host;
	}

	@Override
	public void onCommandCompleted(Command command) {
		AppCategoryLoader host = this.host;
		host.collectorTask = null;
		host.totalCount = host.uncategorizedPackages.size();

		if (host.uncategorizedPackages.size() == 0) {
			CategoryProgressListener listener = host.listener;
			if (listener != null) {
				listener.onCategoryProgress(0, 0);
			}
			host.Fire();
			return;
		}

		int parserIndex = 0;
		// Up to five page requests go out at once; with three packages, the fourth and fifth calls
		// find the queue empty and return because requests are still pending.
		while (parserIndex < 5) {
			host.fetchNextCategory();
			parserIndex++;
		}
	}
}
