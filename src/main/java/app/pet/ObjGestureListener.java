/*
 * Callbacks for touch gestures on a PetObjectView: single, double and long taps, the start, resume
 * and end of dragging, moves, and the start and end of petting. Each callback receives the view
 * and the point involved.
 */
package app.pet;

import android.graphics.Point;

import app.pet.resource.PositionMode;

public interface ObjGestureListener {
    void onObjDoubleTapped(PetObjectView petObjectView, Point point);

    void onObjEndDragging(PetObjectView petObjectView, Point point);

    void onObjEndPetting(PetObjectView petObjectView, Point point);

    void onObjLongTapped(PetObjectView petObjectView, Point point);

    void onObjMoved(PetObjectView petObjectView, Point point);

    /**
     * Lets the listener adjust the point for the given drag mode and position mode; Point is
     * mutable, so any change made to it is seen by a caller holding the same object.
     */
    void onObjNeedLimitPosition(PetObjectView petObjectView, ObjDragMode objDragMode, PositionMode positionMode, Point point, int width, int height);

    void onObjResumeDragging(PetObjectView petObjectView, Point point);

    void onObjSingleTapped(PetObjectView petObjectView, Point point);

    void onObjStartDragging(PetObjectView petObjectView, Point point);

    void onObjStartPetting(PetObjectView petObjectView, Point point);
}
