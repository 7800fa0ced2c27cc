/*
 * Declared order gives the ordinals None 0, Checking 1 and Moving 2.
 */
package app.launcher.ui;

/**
 * Touch tracking states, going from None through Checking to Moving.
 */
public enum MoveTouchState {
	None,
	Checking,
	Moving,
}
