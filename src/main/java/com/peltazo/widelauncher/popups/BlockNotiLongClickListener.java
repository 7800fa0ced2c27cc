/*
 * Handles a long press on a notification row by asking the main activity to confirm blocking. The
 * confirm action is a BlockNotiAppListener built from the holder's popup and message, and no
 * cancel listener is passed.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.launcher.LauncherModel;

import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.db.message.Message;

public final class BlockNotiLongClickListener implements View.OnLongClickListener {
        public final NotiListPopup.MessageViewHolder holder;

        public BlockNotiLongClickListener(NotiListPopup.MessageViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            // The popup and message are read from the holder at press time, so a reused holder
            // uses the message it is bound to now.
            NotiListPopup popup = holder.popup;
            Message msg = holder.message;
            LauncherModel.getInstance().getMainActivity().showConfirmMessage(
                    popup.getString(StringResourceIds.confirm_block_noti),
                    new BlockNotiAppListener(popup, msg),
                    null
            );

            // Returning true consumes the long press.
            return true;
        }
    }
