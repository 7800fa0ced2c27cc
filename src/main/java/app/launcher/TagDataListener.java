/*
 * Replaces BadgeManager's count map with the loaded map, then dispatches EVTID_BADGE_COUNT_CHANGED
 * once for each package in it. A null result leaves the counts as they are and sends nothing.
 */
package app.launcher;

import java.util.HashMap;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class TagDataListener implements OnCommandCompletedListener
{
	public final BadgeManager manager;
	public TagDataListener(BadgeManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onCommandCompleted(Command command)
	{
		@SuppressWarnings("unchecked")
		HashMap<String, Integer> tagMap = (HashMap<String, Integer>) command.getData();
		if (tagMap != null)
		{
			// The command's map object is kept directly, not copied.
			manager.badgeCounts = tagMap;
			// Packages present only in the old map get no event.
			for (String pkgName : tagMap.keySet())
			{
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_BADGE_COUNT_CHANGED, pkgName);
			}
		}
	}
}
