package app.audio;

import android.content.Context;

/**
 * Results go to the SpeechListener set before start.
 */
public interface SpeechEngine
{
	SpeechType getSpeechType();
	void setListener(SpeechListener listener);
	
	void start(Context context);
	void stop();
}
