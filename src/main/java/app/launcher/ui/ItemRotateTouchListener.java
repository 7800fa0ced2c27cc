/*
 * Rotates the selected item of an ItemSelectionView by dragging around its centre view.
 * ACTION_DOWN records the touch angle and the item's current angle. Each ACTION_MOVE applies the
 * difference between the two angles and stores it in the item's data. Up or cancel ends the
 * gesture. The angle goes to the parent ItemControl's user info when the selected view is an
 * ItemControl, and to the container palette data otherwise.
 */
package app.launcher.ui;

import android.view.MotionEvent;
import android.view.View;

import com.peltazo.widelauncher.controls.ItemSelectionView;
import com.peltazo.widelauncher.pet.view.ItemControl;

public final class ItemRotateTouchListener implements View.OnTouchListener {
    public final ItemSelectionView selectionView;
    /**
     * Centre point in window coordinates, plus the item's angle and the touch angle captured at
     * ACTION_DOWN, all in degrees.
     */
    public float centerX, centerY;
    public float initialAngle, startAngle;
    public boolean rotating;

    public ItemRotateTouchListener(ItemSelectionView selectionView) {
        this.selectionView = selectionView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ItemSelectionView selView = this.selectionView;
        int actionType = event.getAction() & MotionEvent.ACTION_MASK;
        switch (actionType) {
            case MotionEvent.ACTION_DOWN:
                rotating = true;
                int[] pos = {0, 0};
                selView.binding.vCenter.getLocationInWindow(pos);
                centerX = pos[0];
                centerY = pos[1];
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // atan2 of the offset from the centre, converted from radians to degrees, gives
                // the finger's angle in the range -180 to 180.
                float angle = (float) (Math.atan2(rawY - centerY, rawX - centerX) * 180 / Math.PI);
                startAngle = angle;
                if (selView.selectedView instanceof ItemControl) {
                    ItemControl itemControl = selView.getParentItemControl();
                    initialAngle = itemControl.getUserItemInfo().getAngle();
                }
                else
                    initialAngle = selView.getContainerPaletteData().getAngle();
                // Stops parents such as scrolling containers from taking over the gesture while
                // the user rotates.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                if (rotating != true || selView.selectedView == null)
                    break;
                rawX = event.getRawX();
                rawY = event.getRawY();
                float curAngle = (float) (Math.atan2(rawY - centerY, rawX - centerX) * 180 / Math.PI);
                // Example: initialAngle 30, startAngle 10, and a finger now at 40 give 30 + 30 =
                // 60 degrees.
                float df = curAngle - startAngle;
                float newAngle = initialAngle + df;
                // Angles within one degree of zero snap to exactly 0, so an item can be made
                // straight again.
                if (Math.abs(newAngle) < 1)
                    newAngle = 0;

                if (selView.selectedView instanceof ItemControl) {
                    ItemControl itemControl = selView.getParentItemControl();
                    itemControl.getUserItemInfo().setAngle(newAngle);
                    itemControl.setRotation(newAngle);
                }
                else {
                    selView.getContainerPaletteData().setAngle(newAngle);
                    selView.selectedView.setRotation(newAngle);
                }
                // The selection frame is moved to the new rotation, and then the callback is told
                // that the item changed.
                selView.updatePosition();
                selView.itemCallback.onItemViewChanged();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                rotating = false;
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returns true for the whole gesture so that later events come here; up and cancel return
        // false.
        return rotating;
    }

}
