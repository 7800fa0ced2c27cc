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
     * color. listener2 must be non-null here.
     */
    @Override public final void handleOnClick(View v) {
        switch (this.actionType) {
            case 0:
                this.itemView.listener2.onItemViewRemoved(this.itemView.selectedView);
                break;
            case 1:
                this.itemView.listener2.onItemViewSelectPhoto(this.itemView.selectedView);
                break;
            case 2:
                this.itemView.listener2.onItemViewSelectShortCut(this.itemView.selectedView);
                break;
            default:
                this.itemView.listener2.onItemViewChangeColor(this.itemView.selectedView);
        }

    }
}
