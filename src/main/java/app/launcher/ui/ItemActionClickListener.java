/*
 * Turns a click into one of four item-view callbacks, chosen by the action code fixed at
 * construction, passing the item view's selected view.
 */
package app.launcher.ui;

import android.view.View;

import app.ui.DebouncedClickListener;
import com.peltazo.widelauncher.controls.ItemSelectionView;

public final class ItemActionClickListener extends DebouncedClickListener {
    public final int actionType;
    public final ItemSelectionView itemView;

    public ItemActionClickListener(ItemSelectionView itemView, int actionType) {
        this.actionType = actionType;
        this.itemView = itemView;
    }

    /**
     * actionType 0 removes, 1 picks a photo, and 2 picks a shortcut. Any other value changes
     * color. itemCallback must be non-null here.
     */
    @Override public final void handleOnClick(View v) {
        switch (this.actionType) {
            case 0:
                // selectedView is read at click time rather than stored at construction, so the
                // callback gets whatever is selected now, possibly null.
                this.itemView.itemCallback.onItemViewRemoved(this.itemView.selectedView);
                break;
            case 1:
                this.itemView.itemCallback.onItemViewSelectPhoto(this.itemView.selectedView);
                break;
            case 2:
                this.itemView.itemCallback.onItemViewSelectShortCut(this.itemView.selectedView);
                break;
            default:
                this.itemView.itemCallback.onItemViewChangeColor(this.itemView.selectedView);
        }

    }
}
