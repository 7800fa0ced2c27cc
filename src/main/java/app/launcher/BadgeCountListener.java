/*
 * Applies a finished badge-count read to BadgeManager. Packages in the result get their new count,
 * and packages that had a count but are absent from the result are reset to 0. Clearing loadTask
 * and replaying a pending request lets one load run at a time without losing requests made
 * meanwhile.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class BadgeCountListener implements OnCommandCompletedListener
{
	public final BadgeManager manager;
	
	public BadgeCountListener(BadgeManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onCommandCompleted(Command command)
	{
		final BadgeManager self = manager;
		self.loadTask = null;
		@SuppressWarnings("unchecked")
		HashMap<String, Integer> result = (HashMap<String, Integer>) command.getData();
		if (result != null)
		{
			// The key snapshot is taken before any update, so whatever is not removed below is a
			// package the new result no longer mentions.
			ArrayList<String> oldPackages = new ArrayList<String>(self.badgeCounts.keySet());
			for (Entry<String, Integer> entry : result.entrySet())
			{
				int count = entry.getValue();
				// -1 leaves the current count as it is
				if (count != -1)
					self.setBadgeCount(entry.getKey(), count);
				oldPackages.remove(entry.getKey());
			}
			for (String pkgName : oldPackages)
			{
				self.setBadgeCount(pkgName, 0);
			}
		}
		
		if (self.loadPending)
		{
			self.loadPending = false;
			self.loadBadges();
		}
	}
}
