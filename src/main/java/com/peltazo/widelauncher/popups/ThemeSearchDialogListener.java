/*
 * Acts only while the owning popup still has a base activity, opening a fresh HelpDeskListPopup on
 * the owner's controller rather than changing the owner itself.
 */
package com.peltazo.widelauncher.popups;

import popup.EditDialogListener;

/** Reopens HelpDeskListPopup as a theme-search result for the entered "#keyword". */
public final class ThemeSearchDialogListener implements EditDialogListener {
    public final HelpDeskListPopup owner;

    public ThemeSearchDialogListener(HelpDeskListPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onEditDialogPopupResult(int command, Object data, String value) {
        if (this.owner.getBaseActivity() == null) return;
        // Input is trimmed and gets a leading # if it lacks one; for example, " retro " becomes
        // "#retro", while "#retro" stays as it is.
        String keyword = value.trim();
        if (!keyword.startsWith("#")) {
            keyword = "#" + keyword;
        }
        HelpDeskListPopup popup = new HelpDeskListPopup(owner.getContext(), owner.getPopupController(), "THEME", keyword);
        popup.setSearchResult(true);
        popup.show();
    }

    /**
     * Cancelling the dialog opens nothing.
     */
    @Override
    public void onEditDialogPopupCancelled(int command, Object data) {
    }
}
