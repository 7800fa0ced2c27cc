/*
 * Click handler for the z-order button. It asks the callback to toggle the selected view's z-order
 * and then updates the button to match.
 */
package app.launcher.ui;

import android.view.View;

import com.peltazo.widelauncher.controls.ItemSelectionView;

public final class ZOrderClickListener implements View.OnClickListener {
    public final ItemSelectionView selectionView;
    public final ItemViewCallback callback;

    public ZOrderClickListener(ItemSelectionView selectionView, ItemViewCallback callback) {
        this.selectionView = selectionView;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ItemSelectionView selView = this.selectionView;
        View targetView = selView.selectedView;

        // The toggle runs first, so that isZOrderBottom below reads the new order.
        this.callback.onItemViewToggleZOrder(targetView);
        // The button is selected when the item is not at the bottom of the z-order.
        selView.binding.btnItemZorder.setSelected(!selView.isZOrderBottom());
    }
}
