package app.launcher.ui;

/**
 * Three named states for gesture handling; this type holds no behaviour.
 */
public enum GestureState {
    PassAll,
    Checking,
    Swiping
}
