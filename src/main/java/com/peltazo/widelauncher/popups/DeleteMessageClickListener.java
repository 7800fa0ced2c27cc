/*
 * Dialog button listener that deletes one message. Whichever button it is attached to, it runs a
 * RemoveMessageCommand for the stored message and passes the result to a MessageRemovedHandler
 * built with the same popup and message.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

import com.peltazo.widelauncher.db.message.Message;
import com.peltazo.widelauncher.db.message.RemoveMessageCommand;

public final class DeleteMessageClickListener implements DialogInterface.OnClickListener {
    public final NotiListPopup popup;
    public final Message message;

    public DeleteMessageClickListener(NotiListPopup func, Message message) {
        this.popup = func;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NotiListPopup popup = this.popup;
        Message message = this.message;
        RemoveMessageCommand command = new RemoveMessageCommand(message);
        command.setOnCommandResult(new MessageRemovedHandler(popup, message));
        command.execute();
    }
}
