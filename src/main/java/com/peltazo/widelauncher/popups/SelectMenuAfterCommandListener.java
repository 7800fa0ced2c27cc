/*
 * Runs when the delayed command from HelpDeskListPopup.initViews finishes. It drops that command
 * from the popup's managed list and selects the initial tag menu: ALL when menuId is empty or
 * THEME, and menuId otherwise.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import util.StringUtils;

public final class SelectMenuAfterCommandListener implements OnCommandCompletedListener {
    public final HelpDeskListPopup listPopup;

    public SelectMenuAfterCommandListener(HelpDeskListPopup listPopup) {
        this.listPopup = listPopup;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        listPopup.removeManagedCommand(cmd);
        listPopup.tagMenuView.selectMenu(
                StringUtils.isEmpty(listPopup.menuId) || "THEME".equals(listPopup.menuId) ? "ALL" : listPopup.menuId);
    }
}
