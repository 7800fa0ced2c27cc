/*
 * When the attached command completes, tells BadgeManager that badge data changed, passing false;
 * the command's own result is ignored.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ChangeNotifyListener implements OnCommandCompletedListener
{
	public final BadgeManager manager;
	
	public ChangeNotifyListener(BadgeManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onCommandCompleted(Command command)
	{
		manager.notifyOnChange(false);
	}
}
