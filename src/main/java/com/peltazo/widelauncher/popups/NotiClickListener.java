/*
 * Handles a tap on a notification row: it sends the message's pending intent when there is one;
 * with no intent, or when sending throws CanceledException, it launches the posting app for the
 * message's user profile instead.
 */
package com.peltazo.widelauncher.popups;

import android.app.PendingIntent;
import android.content.pm.LauncherActivityInfo;
import android.view.View;

import app.compat.ActivityListProvider;
import app.launcher.LauncherModel;

public final class NotiClickListener implements View.OnClickListener {
    public final NotiListPopup.MessageViewHolder owner;

    public NotiClickListener(NotiListPopup.MessageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.message.getNotiData() != null) {
            try {
                owner.message.getNotiData().send();
                // The return skips the app-launch fallback only when sending succeeds.
                return;
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }

        // 데이터가 없으면 앱을 실행한다
        LauncherActivityInfo info = LauncherModel.getInstance().findLauncherActivityInfoWithPackageName(owner.message.getPackageName(false), owner.message.getUserHandle());

        // Nothing launches when no launcher activity matches the package and user; launch failures
        // are printed and do not propagate.
        if (info != null) {
            try {
                ActivityListProvider.getInstance().startActivityForProfile(info.getComponentName(), info.getUser(), null, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
