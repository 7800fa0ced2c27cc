/*
 * Delivers a delayed size-change result from a SizeCheckFrameLayout to that view's size listener.
 */
package sizecheck;

import com.qualavik.appframework.controls.SizeCheckFrameLayout;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class SizeChangedCallback implements OnCommandCompletedListener {

	public final SizeCheckFrameLayout view;

	public SizeChangedCallback(SizeCheckFrameLayout v) {
		view = v;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		// Cleared first, so the view stops treating this command as pending even when no listener
		// is set.
		view.pendingCommand = null;
		// The command data is an int array, and its first four entries are passed on in order as
		// the four size values.
		int[] sizes = (int[])cmd.getData();
		if (view.viewSizeListener != null)
			view.viewSizeListener.onViewSizeChanged(view, sizes[0], sizes[1], sizes[2], sizes[3]);
	}
	
}
