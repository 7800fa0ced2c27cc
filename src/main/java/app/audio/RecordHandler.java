/*
 * Passes capture-end messages from VoiceRecorder's capture thread to the main looper, so stopping
 * the recorder always runs on the UI thread.
 */
package app.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the UI thread what VoiceRecorder's capture thread reports: message 1, capture ended,
 * releases the recorder, which then tells its listener whether a voice file was written.
 */
public final class RecordHandler extends Handler
{
	public RecordHandler() {
		// Binding to the main looper puts handleMessage on the UI thread, whichever thread builds
		// this handler.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what value are ignored.
		if (msg.what == 1) {
			VoiceRecorder.getInstance().stopRecord(false);
		}
	}
}
