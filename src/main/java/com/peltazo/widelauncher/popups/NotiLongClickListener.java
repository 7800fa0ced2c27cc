/*
 * Long-pressing a notification row asks for confirmation through the main activity; the confirm
 * action is a DeleteMessageClickListener for this popup and message.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import com.peltazo.widelauncher.StringResourceIds;

import app.launcher.LauncherModel;

public final class NotiLongClickListener implements View.OnLongClickListener {
    public final NotiListPopup.MessageViewHolder owner;

    public NotiLongClickListener(NotiListPopup.MessageViewHolder owner) {
        this.owner = owner;
    }


    @Override
    public boolean onLongClick(View v) {
        // Message Delete
        NotiListPopup popup = owner.popup;
        LauncherModel.getInstance().getMainActivity().showConfirmMessage(popup.getString(StringResourceIds.confirm_delete_noti), new DeleteMessageClickListener(popup, owner.message), null);
        // Returning true consumes the long press.
        return true;
    }
}
