/*
 * Dialog button listener that closes the owning download screen popup; the which argument is
 * ignored, so every button closes it.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
    public final DownloadScreenPopup owner;

    public CloseDialogListener(DownloadScreenPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.closePopupView();
    }
}
