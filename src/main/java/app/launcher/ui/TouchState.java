/*
 * Three touch phases for tracking a gesture: none, checking and dragging.
 */
package app.launcher.ui;

public enum TouchState {
	None,
	Checking,
	Dragging;

	private TouchState() {
	}

}
