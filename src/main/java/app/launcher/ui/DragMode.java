/*
 * Declares three drag states: None, Drag and LongClickDrag.
 */
package app.launcher.ui;

public enum DragMode {
	None,
	Drag,
	LongClickDrag,
}
