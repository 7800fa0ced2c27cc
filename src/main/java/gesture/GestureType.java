/*
 * Gestures the detector reports; the suffix 2 marks two-finger flings.
 */
package gesture;

public enum GestureType {
    None,
    FlingUp,
    FlingDown,
    FlingLeft,
    FlingRight,
    FlingUp2,
    FlingDown2,
    FlingLeft2,
    FlingRight2,
    PinchIn,
    PinchOut
}
