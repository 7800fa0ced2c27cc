/*
 * On a long press, calls startDragAndDrop(0.5f, 0.5f) on the owning WidgetPreviewView and returns
 * true to consume the press.
 */
package widget;

import android.view.View;

public final class LongClickDragListener implements View.OnLongClickListener {
    public final WidgetPreviewView owner;

    public LongClickDragListener(WidgetPreviewView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {

        owner.startDragAndDrop(0.5f, 0.5f);
        return true;
    }
}
