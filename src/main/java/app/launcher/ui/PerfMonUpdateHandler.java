/*
 * Runs when a PerfMonView sampling command completes. It clears the view's sampleTask, calls
 * invalidate when visibleFlag is false, and schedules the next sample.
 */
package app.launcher.ui;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.PerfMonView;

public final class PerfMonUpdateHandler implements OnCommandCompletedListener {
	public final PerfMonView view;
	public PerfMonUpdateHandler(PerfMonView view) {
		this.view = view;
	}
	
	@Override
	public void onCommandCompleted(Command cmd) {
		PerfMonView v = view;
		v.sampleTask = null;
		
		if (!v.visibleFlag)
			v.invalidate();
		
		v.scheduleSampling(false);
	}
}
