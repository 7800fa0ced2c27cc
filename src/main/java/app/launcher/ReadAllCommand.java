/*
 * Runs on a worker thread and reads every badge count through BadgeManager's badgeProvider, using
 * the application content resolver. The package-to-count map is stored as the command's data for
 * its completion listener to read through getData.
 */
package app.launcher;

import java.util.HashMap;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

public final class ReadAllCommand extends ThreadCommand
{
	public final BadgeManager manager;
	
	public ReadAllCommand(BadgeManager manager)
	{
		super();
		this.manager = manager;
	}

	@Override
	public void handleCommand()
	{
		AppBase application = AppBase.getInstance();
		HashMap<String, Integer> dataMap = manager.badgeProvider.readAll(application.getContext().getContentResolver());
		setData(dataMap);
	}
}
