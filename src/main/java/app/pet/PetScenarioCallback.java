/*
 * Listener that, when a command completes, replays the view's pending event as a new scenario with
 * zero delay, then cancels and clears any pending event still left.
 */
package app.pet;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class PetScenarioCallback implements OnCommandCompletedListener
{
	public final ObjectControl view;

	public PetScenarioCallback(final ObjectControl view)
	{
		this.view = view;
	}

	@Override
	public void onCommandCompleted(final Command command)
	{
		// Requires a pending event to be set when the command completes.
		ObjectControl.PendingEvent pe = view.pendingEvent;
		view.playNewScenarioByEvent( pe.eventName, pe.eventParams, pe.eventSticky, 0L, pe.sourceControl );

		// Re-read because playing the scenario may have replaced or cleared the pending event.
		pe = view.pendingEvent;
		if ( pe == null ) return;
		pe.timer.cancel();
		view.pendingEvent = null;
	}
}
