/*
 * Debounced click handler that sends a click to one of a SettingPopup's menu handlers. The handler
 * is chosen by the action type fixed at construction, and the clicked view is passed along.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class MainMenuClickListener extends DebouncedClickListener {
    public final int actionType;
    public final SettingPopup owner;

    public MainMenuClickListener(SettingPopup owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    @Override
    public final void handleOnClick(View view) {
        // Codes 0 to 10 each map to a fixed handler, and 7 and 8 both call onPrivacyLinkClick. Any
        // other value, negative or 11 and above, falls to onClickPetLarge.
        switch(actionType) {
            case 0:
                owner.onShowRecentClick(view);
                break;
            case 1:
                owner.onShowCustomClick(view);
                break;
            case 2:
                owner.onUseQuickExecClick(view);
                break;
            case 3:
                owner.onAddShortCutClick(view);
                break;
            case 4:
                owner.onClickHomeScreen(view);
                break;
            case 5:
                owner.onReportTranslationClick(view);
                break;
            case 6:
                owner.onUseAutoBackupClick(view);
                break;
            case 7:
                owner.onPrivacyLinkClick(view);
                break;
            case 8:
                owner.onPrivacyLinkClick(view);
                break;
            case 9:
                owner.onClickPetSmall(view);
                break;
            case 10:
                owner.onClickPetMedium(view);
                break;
            default:
                owner.onClickPetLarge(view);
                break;
        }

    }
}
