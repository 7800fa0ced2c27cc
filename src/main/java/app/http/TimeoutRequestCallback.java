/*
 * Completion listener for the request timer: on expiry it stops the timer with a false flag,
 * records error 3001, marks the state InternalTimeout, then calls fireIfReady.
 */
package app.http;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Fire callback when internal timer is expired(timeout)
 */
public final
class TimeoutRequestCallback implements OnCommandCompletedListener {
	
	public TimeoutRequestCallback( final JsonRequest req) { owner = req; }
	public final JsonRequest owner;
	
	@Override
	public void onCommandCompleted(final Command c) {
		owner.stopReqTimer(false);
		owner.setErrorResult(3001);
		owner.eventState = EventState.InternalTimeout;
		owner.fireIfReady();
	}
}
