/*
 * Touch states held in QuickActionView.touchState: long-tap check or drag direction.
 */
package app.floating;

public enum DragState {
    LongTapChecking,
    HorzDragging,
    VertDragging;
}
