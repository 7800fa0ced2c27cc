/*
 * The failure kinds passed to SpeechListener.onFailed; RecognizerSpeechEngine maps the platform's
 * error codes onto them.
 */
package app.audio;

/**
 * Why a SpeechEngine failed. Timeout and NoMatch mean nothing was understood; the others are
 * faults of the device, the recognizer or its service.
 */
public enum SpeechError
{
	Device,
	Audio,
	Busy,
	Client,
	Network,
	Permission,
	Server,
	Timeout,
	NoMatch
}
