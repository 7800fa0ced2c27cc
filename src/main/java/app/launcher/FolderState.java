/*
 * Names the states a folder can be in: closed, opening, opened, failed.
 */
package app.launcher;

public enum FolderState {
    Closed,
    Opening,
    Opened,
    Failed
}
