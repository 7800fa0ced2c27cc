/*
 * Stores the selected tag as the help popup's target mode and reloads its article list, always
 * reporting the selection as handled by returning true.
 */
package com.peltazo.widelauncher.popups;

import app.launcher.ui.TagMenuListener;

public final class TagSelectListener implements TagMenuListener {
    public final HelpQnaPopupView owner;

    public TagSelectListener(HelpQnaPopupView helpQnaPopupView) {
        this.owner = helpQnaPopupView;
    }

    @Override
    public boolean onTagMenuSelected(String menu) {
        owner.targetMode = menu;
        owner.articleList.reloadList();
        return true;
    }
}
