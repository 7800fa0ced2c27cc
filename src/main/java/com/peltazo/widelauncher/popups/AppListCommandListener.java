/*
 * Handles the finished app-list load for an IntroPopup. It clears the popup's pending command
 * reference, hides the loading view, and passes the loaded launcher activities to
 * loadCategoryList.
 */
package com.peltazo.widelauncher.popups;

import android.content.pm.LauncherActivityInfo;

import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.qualavik.appframework.pattern.Command;

import app.launcher.task.LoadAppListCommand;

import java.util.ArrayList;

public final class AppListCommandListener implements OnCommandCompletedListener {
    public final IntroPopup popup;
    public AppListCommandListener(IntroPopup popup) {
        this.popup = popup;
    }

    public void onCommandCompleted(Command command) {
        // Clearing the reference first marks the load as finished before the popup builds its
        // category list.
        popup.initDataCommand = null;
        popup.hideLoadingPopupView();
        ArrayList<LauncherActivityInfo> appInfoList = ((LoadAppListCommand) command).getAppInfoList();
        // A null result is replaced by an empty list, so loadCategoryList is never handed null
        // from here.
        popup.loadCategoryList(appInfoList == null ? new ArrayList<>() : appInfoList);
    }
}
