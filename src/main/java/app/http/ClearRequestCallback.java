package app.http;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Clears reference to JsonRequest
 */
public final
class ClearRequestCallback implements OnCommandCompletedListener {
	public ClearRequestCallback( final JsonRequest req) { owner = req; }
	public final JsonRequest owner;
	
	@Override
	public void onCommandCompleted(final Command c) {
		// The reference is cleared before the request runs again, now on the main looper.
		owner.mainLooperTask = null;
		owner.runRequest();		
	}
}
