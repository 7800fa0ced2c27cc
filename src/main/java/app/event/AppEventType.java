/*
 * Defines two app event kinds, each with a label string that toString returns unchanged.
 */
package app.event;

public enum AppEventType {
	MOBILE_APP_INSTALL("MOBILE_APP_INSTALL"),			// 앱설치
	CUSTOM_APP_EVENTS("CUSTOM_APP_EVENTS");				// 일반이벤트

	public final String label;
	AppEventType(String label) {
	    this.label = label;
	}
	@Override
	public String toString() {
	    return label;
	}
}
