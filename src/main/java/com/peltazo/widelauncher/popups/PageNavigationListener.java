/*
 * Completes a delayed page turn in a FolderPopupView. It clears the pending command, moves the
 * view pager one page back when the command data is true or one page forward when false, then
 * calls turnPage with the same flag.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class PageNavigationListener implements OnCommandCompletedListener {
    public final FolderPopupView popup;

    public PageNavigationListener(FolderPopupView folderPopupView) {
        this.popup = folderPopupView;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public final void onCommandCompleted(Command command) {
        this.popup.pendingCommand = null;
        // Command data must be a Boolean; true means the previous page.
        boolean booleanValue = ((Boolean) command.getData()).booleanValue();
        if (this.popup.binding.viewPager != null) {
            int currentItem = this.popup.binding.viewPager.getCurrentItem();
            if (!booleanValue) {
                // Movement stops at the ends: with a count of 5, item 4 does not move forward and
                // item 0 does not move back.
                if (currentItem < this.popup.binding.viewPager.getAdapter().getCount() - 1) {
                    this.popup.binding.viewPager.setCurrentItem(currentItem + 1);
                }
            } else if (currentItem > 0) {
                this.popup.binding.viewPager.setCurrentItem(currentItem - 1);
            }
        }
        // turnPage runs even when the pager is missing or already at an end.
        this.popup.turnPage(booleanValue);
    }
}
