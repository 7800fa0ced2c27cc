/*
 * Runs when a write finishes: it frees the owner's save slot and, if another write was parked
 * meanwhile, starts it.
 */
package app.dialog;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.persistence.PersistentWriter;

public final class WriteCompletionListener implements OnCommandCompletedListener {
	public final DataSaver owner;

	public WriteCompletionListener( final DataSaver owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCommandCompleted( Command cmd) {
		// saveCommand must be cleared first, otherwise the save call below would just park the
		// data again.
		owner.saveCommand = null;
		PersistentWriter pendingData = owner.pendingData;
		if (pendingData != null) {
			owner.pendingData = null;
			owner.save( pendingData);
		}
	}
}
