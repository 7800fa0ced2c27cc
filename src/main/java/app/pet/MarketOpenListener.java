/*
 * Completion callback for a package category lookup. When a main activity exists, it hides the
 * loading popup. It then opens the store details page for the command's package on success, or
 * shows a no-store-info message on failure.
 */
package app.pet;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.pet.view.ItemControl;

import app.launcher.LauncherModel;
import app.launcher.task.PackageCategoryCommand;

public final class MarketOpenListener implements OnCommandCompletedListener {
	public final ItemControl container;
	
	public MarketOpenListener(ItemControl container) {
		this.container = container;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
		// With no main activity nothing happens, and the loading popup is not hidden here either.
		if (activity == null) return;
		
		activity.hideLoadingPopupView();
		if (cmd.isSucceeded()) {
			// On success the command must be a PackageCategoryCommand; any other type throws
			// ClassCastException.
			PackageCategoryCommand catCmd = (PackageCategoryCommand)cmd;
			String packageName = catCmd.getPackageName();
			
			activity.openUrl("market://details?id=" + packageName, true);

		} else {
			activity.showMessage(container.getContext().getString(StringResourceIds.no_store_info));
		}
	}
}
