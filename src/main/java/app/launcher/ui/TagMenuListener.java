/*
 * Callback that receives the tag of a selected menu entry and returns a boolean.
 */
package app.launcher.ui;

public interface TagMenuListener {
    boolean onTagMenuSelected(String tag);
}
