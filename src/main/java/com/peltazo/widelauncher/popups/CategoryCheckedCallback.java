/*
 * Handles completion of the intro popup's category load: it clears the popup's reference to that
 * command, tells the launcher model that categories are checked, and then shows the progress as
 * 100.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.launcher.LauncherModel;

public final class CategoryCheckedCallback implements OnCommandCompletedListener {
    public final IntroPopup owner;

    public CategoryCheckedCallback(IntroPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.categoryLoadCommand = null;
        LauncherModel.getInstance().notifyCategoryChecked();

        owner.setCategoryProgress(100);
    }

}
