/*
 * Runs on a worker thread and writes the package-to-count map held as its data through
 * BadgeManager.writeBadgeCounts. The data must be set as a HashMap<String, Integer> before the
 * command runs.
 */
package app.launcher;

import java.util.HashMap;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

public final class SaveBadgeCommand extends ThreadCommand
{
	public SaveBadgeCommand()
	{
		super();
	}

	@Override
	public void handleCommand()
	{
		@SuppressWarnings("unchecked")
		HashMap<String, Integer> dataMap = (HashMap<String, Integer>)getData();
		BadgeManager.writeBadgeCounts(AppBase.getInstance().getContext(), dataMap);
	}
}
