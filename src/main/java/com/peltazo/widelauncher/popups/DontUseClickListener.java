/*
 * Forwards a click to NotiListPopup.onClickDontUse, passing on the clicked view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class DontUseClickListener implements View.OnClickListener {
    public final NotiListPopup owner;

    public DontUseClickListener(NotiListPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onClickDontUse(v);
    }
    
}
