/*
 * After the attached command completes, sets the "app.image.migrate.check" config flag to true and
 * moves the model to the Opened state. The command's result is not inspected, so both steps happen
 * however it finished.
 */
package app.launcher;

import android.content.Context;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.ui.SharedPrefs;
import com.qualavik.appframework.base.AppBase;

public final class MigrateCheckListener implements OnCommandCompletedListener
{
	public final LauncherModel model;
	
	public MigrateCheckListener(LauncherModel model)
	{
		this.model = model;
	}
	
	@Override
	public void onCommandCompleted(Command command)
	{
		final Context ctx = AppBase.getInstance().getContext();
		SharedPrefs.setConfigBool(ctx, "app.image.migrate.check", true);
			
		model.setState(FolderState.Opened);
	}
}
