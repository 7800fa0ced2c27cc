/*
 * Finishes a badge save by clearing saveTask, then runs saveBadges once more if a save was
 * requested while the previous one was running.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class RefreshListener implements OnCommandCompletedListener
{
	public final BadgeManager manager;
	
	public RefreshListener(BadgeManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onCommandCompleted(Command command)
	{
		final BadgeManager self = manager;
		self.saveTask = null;
		if ( self.savePending )
		{
			self.savePending = false;
			self.saveBadges();
		}
	}
}
