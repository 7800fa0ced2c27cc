/*
 * Debounced click handler for DownloadConfirmPopup buttons that dispatches by the index fixed at
 * construction: 0 calls onCheckNoMoreClick, 1 calls onOKClick, and any other value, such as 2 or
 * -1, calls onCancelClick.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class DialogButtonClickListener extends DebouncedClickListener {
    final public int buttonIndex;
    final public DownloadConfirmPopup owner;
    public DialogButtonClickListener(DownloadConfirmPopup owner, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.owner = owner;
    }

    @Override
    public final void handleOnClick(View v) {
        switch (buttonIndex) {
            case 0:
                owner.onCheckNoMoreClick(v);
                break;
            case 1:
                owner.onOKClick(v);
                break;
            default:
                owner.onCancelClick(v);
                break;
        }
    }
}
