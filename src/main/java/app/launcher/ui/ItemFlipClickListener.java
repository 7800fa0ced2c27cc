/*
 * Click handler for a selection view's flip control. It passes the selection's parent ItemControl
 * to the callback's onItemViewFlip.
 */
package app.launcher.ui;

import android.view.View;

import com.peltazo.widelauncher.controls.ItemSelectionView;
import com.peltazo.widelauncher.pet.view.ItemControl;

public final class ItemFlipClickListener implements View.OnClickListener {
    public final ItemSelectionView selectionView;
    public final ItemViewCallback callback;

    public ItemFlipClickListener(ItemSelectionView selectionView, ItemViewCallback callback) {
        this.selectionView = selectionView;
        this.callback = callback;
    }


    @Override
    public void onClick(View v) {
        ItemSelectionView selView = this.selectionView;
        ItemControl itemControl = selView.getParentItemControl();
        this.callback.onItemViewFlip(itemControl);
    }
}
