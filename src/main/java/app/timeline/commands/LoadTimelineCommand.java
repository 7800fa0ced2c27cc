/*
 * Fetches one page of timeline items and the overall item count on a worker thread, using one
 * readable connection under the shared database lock. Callers read the page through getResult, and
 * getResultPrevUid gives the id of the page's last item, or -1 when the page is empty.
 */
package app.timeline.commands;

import android.database.sqlite.SQLiteDatabase;

import app.timeline.TimelineDatabase;
import app.timeline.TimelineItemType;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import java.util.ArrayList;

public class LoadTimelineCommand extends ThreadCommand {
	/**
	 * Page size used by the two-argument constructor.
	 */
	public static final int PAGE_SIZE = 10;

	public final int startId;
	public final int pageSize;
	public final TimelineItemType filter;
	public ArrayList<TimeLineItemBase> result;
	public int totalCount;

	public LoadTimelineCommand(int startId, TimelineItemType filter) {
		this.startId = startId;
		this.filter = filter;
		this.pageSize = PAGE_SIZE;
	}

	public LoadTimelineCommand(int startId, TimelineItemType filter, int pageSize) {
		this.startId = startId;
		this.filter = filter;
		this.pageSize = pageSize;
	}

	public ArrayList<TimeLineItemBase> getResult() {
		return result;
	}

	/**
	 * Valid only after handleCommand has run, because result is null until then. Example: a page
	 * whose last item has id 37 returns 37.
	 */
	public int getResultPrevUid() {
		int cnt = result.size();
		if (cnt == 0) return -1;
		return result.get(cnt - 1).getItemId();
	}

	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public void handleCommand() {
		synchronized (TimelineDatabase.class) {
			TimelineDatabase db = new TimelineDatabase(AppBase.getInstance().getContext());
			SQLiteDatabase database = db.getReadableDatabase();

			result = TimelineDatabase.getTimelineItems(database, filter, startId, pageSize);
			// The total comes from the same locked connection as the page, but it is read without
			// the filter, so it can exceed the number of filtered items.
			totalCount = TimelineDatabase.getTimelineTotalCount(database);

			database.close();
		}
	}
}
