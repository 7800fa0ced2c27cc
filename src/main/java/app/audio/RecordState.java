package app.audio;

/**
 * States VoiceRecorder reports to its listener when recording starts and stops.
 */
public enum RecordState
{
	Stopped,
	Recording
}
