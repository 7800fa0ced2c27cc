package app.audio;

/**
 * Kinds of speech engine; RecorderSpeechEngine reports Recorder.
 */
public enum SpeechType
{
	None,
	Recognizer,
	Recorder
}
