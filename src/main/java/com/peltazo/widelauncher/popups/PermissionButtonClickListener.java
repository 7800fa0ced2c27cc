/*
 * Click listener for PermissionPopup's two buttons, one instance per button told apart by
 * buttonType. The handling is done by the popup's own click methods.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

/**
 * Forwards debounced clicks to PermissionPopup. Type 0 calls onOKClick, and any other value calls
 * onCancelClick.
 */
public final class PermissionButtonClickListener extends DebouncedClickListener
{
    public final int buttonType;
    public final PermissionPopup target;

    public PermissionButtonClickListener(PermissionPopup target, int buttonType)
    {
        this.buttonType = buttonType;
        this.target = target;
    }
    @Override
    public final void handleOnClick(View view) {
        // For example, buttonType 1 and -1 both reach onCancelClick.
        switch(buttonType) {
            case 0: target.onOKClick(view); break;
            default: target.onCancelClick(view); break;
        }
    }
}
