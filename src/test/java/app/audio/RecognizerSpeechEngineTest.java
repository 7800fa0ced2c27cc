/*
 * Feeds RecognizerSpeechEngine's recognizer callbacks by hand under Robolectric and records what
 * reaches its SpeechListener. One ordered run checks how errors map to SpeechError and messages,
 * and how results are passed on.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The recognizer's outcomes as the speech session sees them: a timeout or no match comes without a
 * message (the session retries quietly), any other error with the text it shows, and a result with
 * no text counts as no match.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognizerSpeechEngineTest {
	/**
	 * Keeps only the last error, message and result list; the recording and partial-result
	 * callbacks are ignored.
	 */
	static class Heard implements SpeechListener {
		SpeechError error;
		String message;
		ArrayList<String> results;

		@Override public void onRecordStarted() {}
		@Override public void onRecordSucceeded() {}
		@Override public void onPartialRecognizedStrings(ArrayList<String> partialResults) {}
		@Override public void onResultRecognizedStrings(ArrayList<String> results) { this.results = results; }
		@Override public void onFailed(SpeechError errCode, String message) { error = errCode; this.message = message; }
	}

	@Test
	public void recognizerErrorsReachTheSessionAsQuietRetriesOrShownErrors() {
		RecognizerSpeechEngine engine = new RecognizerSpeechEngine();
		Heard heard = new Heard();
		engine.setListener(heard);
		// The engine is started on the application context before its callbacks are fed, as in a
		// live session.
		engine.start(RuntimeEnvironment.getApplication());

		engine.onError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
		assertEquals(SpeechError.Timeout, heard.error);
		assertNull(heard.message);

		// A network timeout maps to Network, not Timeout, so only a speech timeout stays quiet.
		engine.onError(SpeechRecognizer.ERROR_NETWORK_TIMEOUT);
		assertEquals(SpeechError.Network, heard.error);
		assertEquals("Voice recognition needs a network connection.", heard.message);

		// error is cleared first, so the NoMatch below can only come from this onResults call and
		// not from the network error above.
		heard.error = null;
		// An empty bundle has no RESULTS_RECOGNITION list, which the engine treats as a result
		// with no text.
		engine.onResults(new Bundle());
		assertEquals(SpeechError.NoMatch, heard.error);

		Bundle results = new Bundle();
		ArrayList<String> texts = new ArrayList<String>();
		texts.add("hello");
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, texts);
		engine.onResults(results);
		// assertEquals compares list contents, so the engine may pass a copy of the texts.
		assertEquals(texts, heard.results);
		engine.stop();
	}
}
