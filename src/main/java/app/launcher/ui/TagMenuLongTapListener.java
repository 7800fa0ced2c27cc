package app.launcher.ui;

/**
 * Listener for a long tap on a TagMenuView entry (setOnTagMenuLongTap); no view registers one.
 */
public interface TagMenuLongTapListener {
}
