package app.launcher.ui;

/**
 * Touch tracking states, going from None through Checking to Moving.
 */
public enum TouchState2 {
	None,
	Checking,
	Moving,
}
