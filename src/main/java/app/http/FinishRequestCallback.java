/*
 * Completion listener that, once its command finishes, stops the owning request's timer with a
 * true flag and then lets the request deliver its result through fireIfReady.
 */
package app.http;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Fire callback when the request is finished
 */
public final
class FinishRequestCallback implements OnCommandCompletedListener {
	
	public FinishRequestCallback( final JsonRequest req) { owner = req; }
	public final JsonRequest owner;
	
	@Override
	public void onCommandCompleted(final Command c) {
		owner.stopReqTimer(true);
		owner.fireIfReady();
	}
}
