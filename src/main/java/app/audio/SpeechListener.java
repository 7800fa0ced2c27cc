/*
 * Callback interface a SpeechEngine reports to; RecognizerSpeechEngine calls it from the
 * recognizer's callbacks.
 */
package app.audio;

import java.util.ArrayList;

/**
 * Receives what a SpeechEngine hears: recording start and end, partial and final recognized
 * texts, and failures. A non-null message on a failure is one to show the user.
 */
public interface SpeechListener
{
	void onRecordStarted();
	void onRecordSucceeded();
	void onPartialRecognizedStrings(ArrayList<String> partialResults);
	void onResultRecognizedStrings(ArrayList<String> results);
	/**
	 * RecognizerSpeechEngine passes a null message for Timeout and NoMatch, and a text for the
	 * rest.
	 */
	void onFailed(SpeechError errCode, String message);
}
