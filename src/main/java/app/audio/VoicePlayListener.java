/*
 * VoicePlayer reports failed alone, or started and later finished; a stop in between silences it.
 */
package app.audio;

/**
 * Told by VoicePlayer when a recorded voice starts playing, ends, or cannot be played.
 */
public interface VoicePlayListener
{
	void onVoicePlayStarted();
	void onVoicePlayFinished();
	void onVoicePlayFailed();
}
