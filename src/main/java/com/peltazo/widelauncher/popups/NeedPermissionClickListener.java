/*
 * Forwards a click to NotiListPopup.onClickNeedPermission, passing on the clicked view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class NeedPermissionClickListener implements View.OnClickListener {
    public final NotiListPopup owner;

    public NeedPermissionClickListener(NotiListPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onClickNeedPermission(v);
    }
    
}
