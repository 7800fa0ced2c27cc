/*
 * Forwards a click to NotiListPopup.onMoreClick, passing on the clicked view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class MoreClickListener implements View.OnClickListener {
    public final NotiListPopup owner;

    public MoreClickListener(NotiListPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onMoreClick(v);
    }
    
}
