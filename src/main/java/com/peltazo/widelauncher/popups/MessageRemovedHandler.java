/*
 * After a removal command completes, it drops the given message from NotiListPopup's list and
 * tells the adapter which row went, but only while the popup has notification access.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.db.message.Message;

public final class MessageRemovedHandler implements OnCommandCompletedListener {
    public final NotiListPopup owner;
    public final Message message;

    public MessageRemovedHandler(NotiListPopup owner, Message message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onCommandCompleted(Command command) {
        int i = NotiListPopup.DEFAULT_CATEGORY;
        if (owner.hasNotificationAccess()) {
            // indexOf relies on the message's equals, and a message no longer in the list gives -1
            // and changes nothing.
            i = owner.messages.indexOf(message);
            if (i != -1) {
                owner.messages.remove(i);
                owner.binding.listView.getAdapter().notifyItemRemoved(i);
            }
        }
    }
}
