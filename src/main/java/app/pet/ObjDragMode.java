/*
 * Two drag modes that are passed to ObjGestureListener.onObjNeedLimitPosition together with a
 * position mode.
 */
package app.pet;

public enum ObjDragMode {
    Dragging,
    Move;

    ObjDragMode() {
    }
}
