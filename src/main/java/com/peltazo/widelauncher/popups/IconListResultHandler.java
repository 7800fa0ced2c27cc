/*
 * Applies a finished IconBatchCommand to the IconSelectPopup's icon list. hasMore and nextIndex
 * become the popup's isLoading flag and next startIndex, ready for the next batch.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class IconListResultHandler implements OnCommandCompletedListener {
    public final IconSelectPopup popup;

    public IconListResultHandler(IconSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Cleared first, so the field is null even when the popup has no activity and the batch is
        // dropped.
        popup.iconCommand = null;
        if ( popup.getBaseActivity() == null)
            return;

        IconSelectPopup.IconBatchCommand ic = (IconSelectPopup.IconBatchCommand)command;

        int newSize, posStart;

        // A startIndex of -1 replaces resourceNames with the batch and redraws the whole adapter;
        // any other start appends and notifies only the new range.
        boolean isClear = (ic.startIndex == -1);
        if ( isClear)
            popup.resourceNames = ic.batch;
        else
            popup.resourceNames.addAll(ic.batch);

        popup.isLoading = ic.hasMore;
        popup.startIndex = ic.nextIndex;

        if ( isClear) {
            popup.iconList.getAdapter().notifyDataSetChanged();
        }
        else {
            newSize = ic.batch.size();
            // Example: 30 names after appending a 10-item batch give posStart 20, so positions 20
            // to 29 are inserted; an empty batch sends no notification.
            posStart = popup.resourceNames.size() - newSize;

            if ( newSize > 0)
                popup.iconList.getAdapter().notifyItemRangeInserted(posStart, newSize);
        }
    }
}
