/*
 * Completes a pending size change for a TileModeViewPager. The command tag packs the new width
 * into its high 16 bits and the new height into its low 16 bits. If the pager's current size
 * differs, the change is posted again. Otherwise display and preference state are reinitialised
 * and orientation, display-size and page-clearing events are dispatched.
 */
package app.launcher.ui;

import android.content.Context;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.TileModeViewPager;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.editor.BaseScreenHandler;
import app.launcher.editor.TileHomeFragment;
import app.state.AppStateStore;
import app.ui.AppLogger;
import app.ui.DisplayUtils;

public final class ViewSizeChangeHandler implements OnCommandCompletedListener {
	public final TileModeViewPager viewPager;
	public ViewSizeChangeHandler(TileModeViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		TileModeViewPager v = viewPager;
		v.sizeTimer = null;
		
		// For example, tag 0x050002D0 gives width 0x0500 = 1280 and height 0x02D0 = 720.
		int tag = cmd.getTag();
		int newHeight = (tag & 0xffff);
		int newWidth = (tag >> 16) & 0xffff;
		
		int oldWidth = v.getWidth();
		int oldHeight = v.getHeight();
		if (newWidth != oldWidth || newHeight != oldHeight) {
			// The reported size differs from the view's current size
			v.postSizeChange(newWidth, newHeight);
			return;
		}
		
		// This is read before AppPrefs is reinitialised so the landscape flag can be compared
		// afterwards.
		boolean wasLandscape = AppPrefs.getInstance().isLandscapeMode();
		
		DisplayUtils.init(AppBase.getInstance().getContext());
		DisplayUtils.reset();				// Force reset
		
		Context ctx = v.getContext();

		if (AppLogger.canLog)
			AppLogger.writeLog("onViewSizeChanged - init variables");
		
		AppPrefs.getInstance().init(ctx, false);

		
		boolean isOrientationChanged = (wasLandscape != AppPrefs.getInstance().isLandscapeMode());
		// A mode of 0 means no width has been recorded yet, so the first pass never counts as a
		// mode change.
		boolean isModeChanged = (v.mode != 0 && newWidth != v.mode);
		v.mode = newWidth;
		
		// The scale is the height divided by 1280, so a height of 720 gives 0.5625.
		LauncherHelper.setScreenScale(newHeight / 1280f);
		
		if (isOrientationChanged) {
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ORIENTAION_CHANGED, wasLandscape);
		}
		
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_DISPLAY_SIZE_CHANGED, null);
		
		if (isModeChanged)
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_LAUNCHER_PAGES, Boolean.TRUE);
		
		BaseScreenHandler uiHandler = (BaseScreenHandler)AppStateStore.getInstance().getValue("mainUIHandler");
		if (uiHandler instanceof TileHomeFragment && !uiHandler.isUiInitialized())
			uiHandler.setUiInitialized(true);		
	}

}
