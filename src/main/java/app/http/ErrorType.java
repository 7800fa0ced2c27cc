package app.http;

/**
 * Communication error types
 */
public enum ErrorType {
	/**
	 * Set by the request command from the caught exception; timeout text is checked first.
	 */
	UnknownHost,		// Unknown host error
	Timeout,			// Timeout error
	PacketError,		// Response could not be parsed
	Etc,				// Other errors
	RawDataError
}
