/*
 * Lifecycle stages MapContainerView drives its MapView through; Destroyed is the starting stage.
 */
package app.launcher.ui;

public enum MapViewState {
    Destroyed,
    Created,
    Resumed,
    Paused,
}
