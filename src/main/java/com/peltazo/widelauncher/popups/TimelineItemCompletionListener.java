/*
 * When a command started from a timeline item holder finishes, unregisters that command and
 * deletes the TimeLineItemBase carried as the command's data.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

public final class TimelineItemCompletionListener implements OnCommandCompletedListener
{
	public final TimelinePopup.TimelineItemHolder owner;
	public TimelineItemCompletionListener(TimelinePopup.TimelineItemHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onCommandCompleted(Command command) {
		owner.owner.removeManagedCommand(command);
		// The data must be a TimeLineItemBase, and the deletion runs without checking whether the
		// command succeeded.
		TimeLineItemBase item = (TimeLineItemBase) command.getData();
		owner.owner.deleteTimelineItem(item);
	}
}
