/*
 * Bridges the platform speech recognizer to the app's SpeechListener. start keeps the context,
 * builds a new recognizer with this object as its only listener and begins one free-form pass. The
 * recognizer's callbacks become listener calls: ready becomes onRecordStarted, partial and final
 * text lists are passed on, and error codes become SpeechError values. onError reads its message
 * texts from the context kept by start, so start must run before any callback arrives; stop
 * detaches and destroys the recognizer.
 */
package app.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.peltazo.widelauncher.StringResourceIds;

import java.util.ArrayList;

/**
 * Adapts the system SpeechRecognizer to SpeechEngine: one listening pass per start, with partial
 * results. Timeouts and no-match come without a message; other errors carry the text to show.
 */
public class RecognizerSpeechEngine implements SpeechEngine, RecognitionListener
{
	/**
	 * May be null; every callback that reports checks it first and drops the event when it is
	 * absent.
	 */
	public SpeechListener listener;
	public SpeechRecognizer recognizer;
	public Context context;

	@Override
	public SpeechType getSpeechType() { return SpeechType.Recognizer; }

	@Override
	public void setListener(SpeechListener listener) {
		this.listener = listener;
	}

	@Override
	public void start(Context context) {
		this.context = context;
		// A new recognizer on every start, so each pass begins bound to this object.
		recognizer = SpeechRecognizer.createSpeechRecognizer(context);
		recognizer.setRecognitionListener(this);

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
		// Turns on onPartialResults, which forwards interim text lists while the user is still
		// speaking.
		intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
		recognizer.startListening(intent);
	}

	@Override
	public void stop() {
		if (recognizer != null) {
			// The listener is detached before destroy so that no late callback from the destroyed
			// recognizer reaches this object.
			recognizer.setRecognitionListener(null);
			recognizer.destroy();
			recognizer = null;
		}
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		if (listener != null) listener.onRecordStarted();
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onError(int error) {
		// With no listener the error is dropped before the context is read for a message.
		if (listener == null) return;

		switch (error) {
		// Timeout and no-match carry a null message, so the listener shows nothing of its own for
		// them.
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
			listener.onFailed(SpeechError.Timeout, null);
			break;
		case SpeechRecognizer.ERROR_NO_MATCH:
			listener.onFailed(SpeechError.NoMatch, null);
			break;
		case SpeechRecognizer.ERROR_AUDIO:
			listener.onFailed(SpeechError.Audio, context.getString(StringResourceIds.voice_error_in_use_audio));
			break;
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
			listener.onFailed(SpeechError.Busy, context.getString(StringResourceIds.voice_error_busy));
			break;
		case SpeechRecognizer.ERROR_CLIENT:
			listener.onFailed(SpeechError.Client, context.getString(StringResourceIds.voice_error_client));
			break;
		// Both network codes map to Network with the same message.
		case SpeechRecognizer.ERROR_NETWORK:
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			listener.onFailed(SpeechError.Network, context.getString(StringResourceIds.voice_error_network));
			break;
		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
			listener.onFailed(SpeechError.Permission, context.getString(StringResourceIds.voice_error_permission));
			break;
		case SpeechRecognizer.ERROR_SERVER:
			listener.onFailed(SpeechError.Server, context.getString(StringResourceIds.voice_error_server));
			break;
		// Any code not listed above becomes Device but reuses the client message text.
		default:
			listener.onFailed(SpeechError.Device, context.getString(StringResourceIds.voice_error_client));
			break;
		}
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (listener == null) return;

		// A missing or empty list is reported as NoMatch, the same failure the recognizer's own
		// no-match error gives.
		if (texts == null || texts.isEmpty()) listener.onFailed(SpeechError.NoMatch, null);
		else listener.onResultRecognizedStrings(texts);
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
		ArrayList<String> texts = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// A partial bundle without a list is ignored rather than reported.
		if (listener != null && texts != null) listener.onPartialRecognizedStrings(texts);
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
