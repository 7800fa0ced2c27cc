/*
 * Runs when a delayed command completes and shows the item selection view at full alpha at its
 * updated position once the selected view is ready. An ItemControl with no object resource or no
 * width yet starts another delayed command with a new instance of this callback, so it keeps
 * polling until the item is laid out. loadTask on the item view holds the pending command.
 */
package app.launcher.ui;

import android.view.View;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.ItemSelectionView;
import com.peltazo.widelauncher.pet.view.ItemControl;

public final class ItemPlacementCallback implements OnCommandCompletedListener {
    public final ItemSelectionView itemView;

    public ItemPlacementCallback(ItemSelectionView itemView) {
        this.itemView = itemView;
    }

    @Override public void onCommandCompleted(Command cmd) {
        // The finished command is no longer pending.
        this.itemView.loadTask = null;
        View view = this.itemView.selectedView;
        // With nothing selected, alpha and position stay unchanged.
        if (view != null) {
            // Views other than ItemControl show at once, without a readiness check.
            if (!(view instanceof ItemControl)) {
                this.itemView.setAlpha(1.0f);
                this.itemView.updatePosition();
                return;
            }
            ItemControl item = this.itemView.getParentItemControl();
            // Item not ready yet: retry shortly
            if (item.getObjResource() == null || item.getWidth() <= 0) {
                if (this.itemView.loadTask != null) {
                    this.itemView.loadTask.cancel();
                    this.itemView.loadTask = null;
                }

                // Each retry uses a fresh callback and repeats, with no count limit, until the
                // item has a resource and a width.
                this.itemView.loadTask = new DelayedCommand(1L);
                this.itemView.loadTask.setOnCommandResult(new ItemPlacementCallback(this.itemView));
                this.itemView.loadTask.execute();
                return;
            }

            this.itemView.setAlpha(1.0f);
            this.itemView.updatePosition();
        }
    }
}
