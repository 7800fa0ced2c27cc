package app.http;

/**
 * Event states on JsonRequest
 */
public enum EventState {
	/**
	 * InternalTimeout is set by the timeout callback, not by network events.
	 */
	Init,
	DNSStart,
	DNSEnd,
	ConnectStart,
	ConnectEnd,
	ConnectFailed,
	InternalTimeout
}
