/*
 * Callbacks from item selection controls to their owner. In these files, the scale listener
 * reports the start of a drag, each change and the end of the drag. The rotate listener reports
 * changes. The flip and z-order controls call onItemViewFlip and onItemViewToggleZOrder.
 */
package app.launcher.ui;

import android.graphics.Point;
import android.view.View;

import com.peltazo.widelauncher.pet.view.ItemControl;

public interface ItemViewCallback {
    public void onItemViewChanged();
    public void onItemViewEndDrag(View target, boolean isRollback, boolean checkDelete);
    public void onItemViewStartDrag(View target);
    public boolean onSelectionViewTouchDown(View target, Point ptInWindow);
    public int getScrollViewOffset();
    public void onItemViewSelectShortCut(View target);
    public void onItemViewChangeColor(View target);
    public void onItemViewFlip(ItemControl target);
    public void onItemViewNeedClose(View target);
    public void onItemViewSelectPhoto(View target);
    public void onItemViewRemoved(View target);
    public void onItemViewToggleZOrder(View target);
}
