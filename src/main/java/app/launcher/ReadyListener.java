/*
 * When the category load completes, sets categoriesChecked on the model and then starts the
 * image-migration check, in that order.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ReadyListener implements OnCommandCompletedListener
{
	public final LauncherModel model;
	
	public ReadyListener(LauncherModel model)
	{
		this.model = model;
	}
	
	@Override
	public void onCommandCompleted(Command command)
	{
		final LauncherModel self = model;
		self.categoriesChecked = true;
		self.checkImageMigration();
	}
}
