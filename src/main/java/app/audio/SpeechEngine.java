package app.audio;

import android.content.Context;

/**
 * Results go to the AcknowledgeResultCallback set before start.
 */
public interface SpeechEngine
{
	SpeechType getSpeechType();
	void setListener(AcknowledgeResultCallback listener);
	
	void start(Context context);
	void stop();
}
