/*
 * Writes serialized data to a file one request at a time. save starts a FileWriteCommand unless
 * one is already in flight, and WriteCompletionListener later clears saveCommand and resubmits the
 * parked writer.
 */
package app.dialog;

import android.content.Context;

import app.persistence.PersistentMap;
import app.persistence.PersistentWriter;

public abstract class DataSaver {

	public FileWriteCommand saveCommand;
	
	abstract public String getFilename( Context ctx, boolean mediaFile);
	public PersistentWriter pendingData;

	public final void save( final PersistentWriter writer) {
		// Only the latest parked writer survives. An earlier writer still waiting in pendingData
		// is replaced and never written.
		if (saveCommand != null) {
			// 다른 스레드에서 Save가 진행중인 경우 pendingData에 넣어 두어서 save가 완료된 후 다시 저장함
			pendingData = writer;
		} else {
			saveCommand = new FileWriteCommand( this);
			saveCommand.setData( writer);
			saveCommand.setOnCommandResult( new WriteCompletionListener( this));
			saveCommand.execute();
		}
	}
	
	public void saveBundleInThread( final PersistentMap bundle) {
		final int bufferSize = 200000;
		final PersistentWriter writer = new PersistentWriter( bufferSize, bufferSize);
		writer.writePersistent( bundle);
		save( writer);
	}

}
