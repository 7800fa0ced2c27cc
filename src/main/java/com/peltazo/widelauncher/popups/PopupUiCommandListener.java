/*
 * Submits the article popup's post only for command 10001 with arg1 equal to 1; every other
 * command is ignored.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.UICommandListener;

public final class PopupUiCommandListener implements UICommandListener
{
    public final WriteArticlePopup owner;

    public PopupUiCommandListener(WriteArticlePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onUICommand(int commandId, Object sender, int arg1, int arg2) {
        if (commandId == 10001 && arg1 == 1) {
            owner.submitPost();
        }
    }
}
