package app.pet;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class PetScenarioCallback implements OnCommandCompletedListener
{
	public final PetControl2 view;

	public PetScenarioCallback(final PetControl2 view)
	{
		this.view = view;
	}

	@Override
	public void onCommandCompleted(final Command command)
	{
		PetControl2.PendingEvent pe = view.pendingEvent;
		// Assumes pendingEvent is set when this timer fires.
		view.playNewScenarioByEvent( pe.eventName, pe.eventParams, pe.eventSticky, 0L, pe.sourceControl );

		// Re-read because playing the scenario may have replaced or cleared the pending event.
		pe = view.pendingEvent;
		if ( pe == null ) return;
		pe.timer.cancel();
		view.pendingEvent = null;
	}
}
