/*
 * Writes a DataSaver's serialized data. handleCommand takes the PersistentWriter given through
 * setData, asks the owner for its non-media filename and passes both to the shared
 * PersistentStore.
 */
package app.dialog;

import android.content.Context;

import app.persistence.PersistentWriter;
import app.persistence.PersistentStore;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

public final class FileWriteCommand extends ThreadCommand {
	public final DataSaver owner;
	
	public FileWriteCommand( final DataSaver owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleCommand() {
		final Context ctx = AppBase.getInstance().getContext();
		final PersistentWriter writer = (PersistentWriter) getData();
		final PersistentStore persStore = PersistentStore.getInstance();
		persStore.writeToFile( owner.getFilename( ctx, false), writer);
	}
	
}
