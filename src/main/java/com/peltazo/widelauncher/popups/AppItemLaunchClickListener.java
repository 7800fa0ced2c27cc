/*
 * Row click listener for an AppListPopup that does not allow selection. It launches the row's
 * bound activity with the popup's context, and only does so while the row's checked flag is set.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.launcher.LauncherModel;
import app.ui.DebouncedClickListener;

public final class AppItemLaunchClickListener extends DebouncedClickListener {
    public final AppListPopup.AppViewHolder holder;

    public AppItemLaunchClickListener(AppListPopup.AppViewHolder appViewHolder) {
        super();
        this.holder = appViewHolder;
    }

    @Override // app.ui.DebouncedClickListener
    public final void handleOnClick(View view) {
        if (this.holder.checked) {
            LauncherModel.getInstance().startActivityWithLauncherActivityInfo(this.holder.owner.getContext(), this.holder.info);
        }
    }
}
