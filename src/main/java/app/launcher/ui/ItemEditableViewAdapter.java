/*
 * Passes EditableView drag and update events to the item selection callbacks, reporting the item
 * view's selectedView instead of the EditableView it receives.
 */
package app.launcher.ui;

import android.view.MotionEvent;

import com.peltazo.widelauncher.controls.EditableView;
import com.peltazo.widelauncher.controls.ItemSelectionView;

/**
 * Forwards drag start and stop to the item callback and position updates to the item view's
 * itemCallback. Tap, double tap, touch down and size events are ignored.
 */
public final class ItemEditableViewAdapter implements EditableViewListener {
    public final ItemSelectionView itemView;
    /**
     * May be null; both uses check it.
     */
    public final ItemViewCallback listener;

    public ItemEditableViewAdapter(ItemSelectionView itemView, ItemViewCallback listener) {
        this.itemView = itemView;
        this.listener = listener;
    }

    @Override public void onEditableViewDoubleTap(EditableView view, MotionEvent e) {
    }

    @Override public void onEditableViewInitialSizeChanged(EditableView view, int width, int height) {
    }

    @Override public void onEditableViewStartDrag(EditableView view) {
        if (this.listener != null) {
            this.listener.onItemViewStartDrag(this.itemView.selectedView);
        }

    }

    @Override public void onEditableViewStopDrag(EditableView view) {
        if (this.listener != null) {
            // Passes false where ItemDragTouchListener passes true, and forwards the item view's
            // rollbackTriggered as the last flag.
            this.listener.onItemViewEndDrag(this.itemView.selectedView, false, this.itemView.rollbackTriggered);
        }

    }

    @Override public void onEditableViewTap(EditableView view, MotionEvent e) {
    }

    @Override public void onEditableViewTouchDown(EditableView view) {
    }

    @Override public void onEditableViewUpdated(EditableView view, int left, int top, MotionEvent e) {
        // Position updates go to the item view's own itemCallback, checked for null and separate
        // from listener.
        if (this.itemView.itemCallback != null) {
            this.itemView.itemCallback.onItemViewChanged();
        }

    }

}
