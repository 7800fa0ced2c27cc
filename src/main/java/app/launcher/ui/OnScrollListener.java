package app.launcher.ui;

/**
 * Listener that a HorzScrollView keeps (setOnScrollListener) for its scrolling; no view registers
 * one.
 */
public interface OnScrollListener {
}
