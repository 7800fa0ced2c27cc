/*
 * Callbacks VoiceRecorder invokes on state changes and on the recording outcome.
 */
package app.audio;

public interface RecordListener
{
	void onRecordStateChanged(RecordState state);
	void onRecordSucceeded();
	void onRecordFailed();
}
