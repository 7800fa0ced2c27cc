/*
 * Resizes FilterPopup's capture frame by dragging. A touch-down records the start point, the
 * current item size and the size limits. Each move turns the finger's offset into a clamped size,
 * applies it to the frame and writes it back to the popup's itemWidth and itemHeight. The frame's
 * position is set from its translation plus half the new size. Up or cancel ends the drag.
 */
package com.peltazo.widelauncher.popups;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

public final class CaptureTouchListener implements View.OnTouchListener {
    public final FilterPopup owner;
    public boolean dragging;
    public Point downPoint;
    public Point originSize;
    public Point minPosition;
    public Point maxPosition;

    public CaptureTouchListener(FilterPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking with 255 keeps only the action code: 0 is down, 1 up, 2 move, 3 cancel.
        switch (event.getAction() & 255) {
        case 1:
        case 3:
            dragging = false;
            // Lets the parent intercept touches again, undoing the block set on touch-down.
            v.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        case 2:
            if (dragging) {
                int curX = (int)event.getRawX();
                int curY = (int)event.getRawY();
                int deltaX = curX - downPoint.x;
                int deltaY = curY - downPoint.y;
                int origX = (int) owner.binding.vCapture.getTranslationX();
                int origY = (int) owner.binding.vCapture.getTranslationY();

                // Size is the start size plus the finger offset, clamped between the screen target
                // size and the image size. For example, width 300 with offset +50 and limits
                // 200..1000 gives 350.
                int adjX = Math.min(maxPosition.x, Math.max(originSize.x + deltaX, minPosition.x));
                int adjY = Math.min(maxPosition.y, Math.max(originSize.y + deltaY, minPosition.y));
                // A second clip keeps translation plus size within the image: translation 800 and
                // width 350 in an image 1000 wide gives width 200.
                if (origX + adjX > owner.imageWidth) {
                    adjX = owner.imageWidth - origX;
                }
                if (origY + adjY > owner.imageHeight) {
                    adjY = owner.imageHeight - origY;
                }
                owner.binding.vCapture.setItemSize(adjX, adjY, true);
                owner.itemWidth = adjX;
                owner.itemHeight = adjY;

                int centerX = adjX / 2;
                int centerY = adjY / 2;
                owner.binding.vCapture.setPosition(origX + centerX, origY + centerY, true);
                owner.updateMaskLayout(true);
            }
            break;
        case 0:
            dragging = true;
            downPoint = new Point((int)event.getRawX(), (int)event.getRawY());
            originSize = new Point(owner.itemWidth, owner.itemHeight);
            minPosition = new Point(owner.screenTargetWidth, owner.screenTargetHeight);
            maxPosition = new Point(owner.imageWidth, owner.imageHeight);
            // Keeps the parent view from intercepting the move events that follow.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            break;
        }

        // Returns true while dragging, so the down event is consumed and later moves come here;
        // after up or cancel it returns false.
        return dragging;
    }
}
