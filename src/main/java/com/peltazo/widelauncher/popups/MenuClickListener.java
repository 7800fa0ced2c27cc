/*
 * Passes debounced menu clicks in a TimelinePopup to one of five handlers on the popup, chosen by
 * actionType.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class MenuClickListener extends DebouncedClickListener {
    public final TimelinePopup owner;
    public final int actionType;
    public MenuClickListener(TimelinePopup owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    @Override
    public final void handleOnClick(View view){
        switch(actionType) {
            case 0:
                owner.onWriteLogClick(view);
                break;
            case 1:
                owner.onMoreClick(view);
                break;
            case 2:
                owner.onShowMapClick(view);
                break;
            case 3:
                owner.onNeedPermissionClick(view);
                break;
            default:
                // Code 4, and any code outside 0 to 3, ends up at onClickDontUse.
                owner.onClickDontUse(view);
                break;
        }
    }
}
