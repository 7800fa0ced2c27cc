/*
 * Receives a finished app icon loader for a notification row. It clears the holder's packageLoader
 * reference, then puts the loader's bitmap into the row's icon view when that view exists.
 */
package com.peltazo.widelauncher.popups;

import android.widget.ImageView;

import app.launcher.task.AppIconLoader;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class SetIconBitmapCommandListener implements OnCommandCompletedListener {
    public final NotiListPopup.MessageViewHolder holder;
    public SetIconBitmapCommandListener(NotiListPopup.MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        holder.packageLoader = null;
        // The completed command must be an AppIconLoader, or this cast throws ClassCastException.
        AppIconLoader loader = (AppIconLoader)cmd;
        ImageView ivIcon = holder.binding.ivIcon;
        if (ivIcon != null) ivIcon.setImageBitmap(loader.getResult());
    }
}
