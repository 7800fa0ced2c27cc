/*
 * Adapts the singleton VoiceRecorder to SpeechEngine and forwards recorder events to a
 * SpeechListener. start stops any running recording, registers itself as the recorder's listener
 * and starts recording. stop discards the recording and unregisters.
 */
package app.audio;

import android.content.Context;

public class RecorderSpeechEngine implements SpeechEngine, RecordListener
{
	public SpeechListener listener;
	
	@Override
	public SpeechType getSpeechType() { return SpeechType.Recorder; }
	
	@Override
	public void setListener(SpeechListener listener) {
		this.listener = listener;
	}
	@Override
	public void start(Context context) {
		VoiceRecorder.getInstance().stopRecord(true);
		VoiceRecorder.getInstance().setListener(this);
		VoiceRecorder.getInstance().startRecord(null);
	}
	@Override
	public void stop() {
		VoiceRecorder.getInstance().stopRecord(true);
		VoiceRecorder.getInstance().setListener(null);
	}
	
	@Override
	public void onRecordStateChanged(RecordState state) {
		// Only Recording is forwarded; Stopped is ignored.
		if (listener != null) switch (state) {
		case Recording: listener.onRecordStarted(); break;
		}
	}
	@Override
	public void onRecordSucceeded() {
		if (listener != null) listener.onRecordSucceeded();
	}
	@Override
	public void onRecordFailed() {
		// Every recorder failure is reported as SpeechError.Device with no detail.
		if (listener != null) listener.onFailed(SpeechError.Device, null);
	}
}
