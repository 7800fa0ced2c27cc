/*
 * Scales the selected item by dragging a handle. ACTION_DOWN records the touch point and the
 * view's scale, size and position. ACTION_MOVE turns the drag into a new scale, clamps it, applies
 * it to the view and stores it in the item's data. Up or cancel ends the drag. When a callback is
 * present, it hears the start, each change and the end of the drag.
 */
package app.launcher.ui;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import app.pet.ObjectControl;
import app.ui.DisplayUtils;
import com.peltazo.widelauncher.controls.ItemSelectionView;
import com.peltazo.widelauncher.pet.view.ItemControl;
import gesture.ViewPointUtils;

public final class ItemScaleTouchListener implements View.OnTouchListener {
    public final ItemSelectionView selectionView;
    public final ItemViewCallback callback;

    /**
     * The raw screen point where the drag began; moves are measured from it.
     */
    public Point downPoint;

    public float startScale;
    public float startWidth;
    public float startHeight;
    /**
     * The ItemControl's object position at the start. With a left-top anchor it is restored after
     * each scale, so only the right and bottom edges move.
     */
    public int startLeft, startTop;

    public boolean dragging;

    public ItemScaleTouchListener(ItemSelectionView selectionView, ItemViewCallback callback) {
        this.selectionView = selectionView;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ItemSelectionView selView = this.selectionView;
        int actionType = event.getAction() & MotionEvent.ACTION_MASK;
        ItemViewCallback cb = this.callback;

        switch (actionType) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                this.downPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                this.startScale = selView.selectedView.getScaleX();
                this.startWidth = selView.selectedView.getWidth();
                this.startHeight = selView.selectedView.getHeight();
                // Only ItemControl selections record a start position, because only they are moved
                // back to it.
                if (selView.selectedView instanceof ItemControl) {
                    ObjectControl pc = selView.getParentItemControl();
                    this.startLeft = pc.getObjLeft();
                    this.startTop = pc.getObjTop();
                }
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (cb != null) {
                    cb.onItemViewStartDrag(selView.selectedView);
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                // A zero start height would divide by zero below, so such moves are ignored.
                if (this.startHeight != 0 && dragging && selView.selectedView != null) {
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    ViewPointUtils.getRealViewScale(selView.selectedView);
                    int dx = rawX - this.downPoint.x;
                    int dy = rawY - this.downPoint.y;
                    int penOffset = 0;
                    if (dx != 0 || dy != 0) {
                        double penL = Math.sqrt(dy * dy + dx * dx);
                        double curRotAngle = ViewPointUtils.getRealViewAngle(selView.selectedView);
                        // The drag direction is measured relative to the item's current rotation,
                        // so its sine picks out the part of the drag that runs along the item's
                        // own vertical axis.
                        double pangle = Math.atan2(dy, dx) - curRotAngle * Math.PI / 180;
                        // Example: a start height of 200 and a straight 100 px drag downward on an
                        // unrotated item give a sine of 1. With a left-top anchor the offset is
                        // -100 and the scale becomes 1.5 × startScale. Around the centre the
                        // offset doubles to -200, which gives 2.0 × startScale, because the item
                        // grows on both sides.
                        if (selView.anchorLeftTop) {
                            // 왼쪽 모서리 위치 변경
                            pangle = Math.sin(pangle);
                        }
                        else {
                            // 중점 변경
                            pangle = Math.sin(pangle) * penL;
                            penL = 2;
                        }
                        penOffset = -(int) (pangle * penL);
                    }
                    // Scale changes in proportion to how far the height would grow by the pen
                    // offset.
                    float scale = this.startScale * (this.startHeight - penOffset) / this.startHeight;
                    // Scale is clamped to between 0.3 and 2.0. Values within 0.03 of 0.8 snap to
                    // 0.8.
                    if (scale < 0.3f) scale = 0.3f;
                    if (scale > 2.0f) scale = 2.0f;
                    if (Math.abs(scale - 0.8f) < 0.03f) scale = 0.8f;

                    float scaledWidth = this.startWidth * scale;
                    // If the scaled width would be wider than the display, the scale is cut down
                    // so the width equals the display width. This check comes after the clamp, so
                    // it can push the scale below 0.3.
                    if (scaledWidth > DisplayUtils.getDisplayWidth(false))
                        scale *= DisplayUtils.getDisplayWidth(false) / scaledWidth;

                    selView.selectedView.setScaleX(scale);
                    selView.selectedView.setScaleY(scale);
                    if (selView.selectedView instanceof ItemControl) {
                        ItemControl itemControl = selView.getParentItemControl();
                        itemControl.getUserItemInfo().setScale(scale);
                        // Moves the object back to the left-top recorded at ACTION_DOWN, so it
                        // grows from that corner.
                        if (selView.anchorLeftTop)
                            itemControl.moveObjToLeftTop(startLeft, startTop);
                    }
                    else {
                        selView.getContainerPaletteData().setScale(scale);
                    }
                    selView.updatePosition();
                    if (cb != null) {
                        cb.onItemViewChanged();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                v.getParent().requestDisallowInterceptTouchEvent(false);
                if (cb != null) {
                    // Ends the drag with isRollback true and checkDelete false.
                    cb.onItemViewEndDrag(selView.selectedView, true, false);
                }
                break;
        }
        // Returns true while dragging so that later events of the gesture keep coming here.
        return dragging;
    }
}
