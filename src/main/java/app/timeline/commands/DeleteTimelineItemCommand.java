/*
 * Deletes one timeline item on a worker thread, holding the class-level database lock so the
 * delete does not overlap the locked work of the other timeline commands.
 */
package app.timeline.commands;

import android.content.Context;

import app.timeline.TimelineDatabase;

import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

public class DeleteTimelineItemCommand extends ThreadCommand {
	public final Context context;
	public final TimeLineItemBase item;

	/**
	 * Both values are kept as given and handed unchanged to the database helper when the command
	 * runs.
	 */
	public DeleteTimelineItemCommand(Context context, TimeLineItemBase item) {
		this.context = context;
		this.item = item;
	}

	@Override
	public void handleCommand() {
		synchronized (TimelineDatabase.class) {
			TimelineDatabase.deleteTimelineItem(context, item);
		}
	}

}
