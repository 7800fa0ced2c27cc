/*
 * Defers detaching views from their parents. addGarbageView hides a view at once and parks it in a
 * shared list, and each addition cancels and restarts a DelayedCommand built with 100L. When that
 * command completes, onCommandCompleted removes each parked view from its parent and empties the
 * list. One lazily created instance serves callers through getInstance.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import java.util.ArrayList;

public class GarbageViewRecycler implements OnCommandCompletedListener {

	public static GarbageViewRecycler instance;
	public DelayedCommand pendingTask;
	public final ArrayList garbageViews = new ArrayList();

	public static GarbageViewRecycler getInstance() {
		if (instance == null) {
			instance = new GarbageViewRecycler();
		}
		return instance;
	}

	public void addGarbageView(View view) {
		view.clearAnimation();
		view.setX(-1000);
		view.setAlpha(0);
		view.setVisibility(View.GONE);
		garbageViews.add(view);

		// restart the delay so views are detached after the last addition
		if (pendingTask != null) {
			pendingTask.cancel();
		}
		pendingTask = new DelayedCommand(100L);
		pendingTask.setOnCommandResult(this);
		pendingTask.execute();
	}

	@Override
	public void onCommandCompleted(Command command) {
		// Clearing the handle means the next addGarbageView starts a new delay instead of
		// cancelling a finished one.
		pendingTask = null;
		int size = garbageViews.size();
		for (int i = 0; i < size; i++) {
			View view = (View) garbageViews.get(i);
			view.clearAnimation();
			ViewGroup parent = (ViewGroup) view.getParent();
			// Views already detached are skipped, but the clear below still drops them.
			if(parent == null)
				continue;
			parent.removeView(view);
		}
		garbageViews.clear();
	}

}
