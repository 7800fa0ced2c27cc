/*
 * Clears NotiListPopup's loader reference first, even on failure, then on success either replaces
 * the message list or appends a page to it.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.db.message.GetMessagesCommand;
import com.peltazo.widelauncher.db.message.Message;

import java.util.ArrayList;

/** Applies paged message-load results emitted by GetMessagesCommand. */
public final class MessageListLoader implements OnCommandCompletedListener {
    public final NotiListPopup owner;

    public MessageListLoader(NotiListPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.messageLoader = null;
        GetMessagesCommand cmd = (GetMessagesCommand) command;
        if (!cmd.isSucceeded()) return;
        owner.packageFilter = cmd.getResultPrevUid();
        ArrayList<Message> items = cmd.getResult();
        // No previous uid marks a first page: the list is replaced, and the empty label shows only
        // for zero items. Otherwise the page is appended; for example, with 20 held and 10 new,
        // rows 20 to 29 are reported as inserted.
        if (cmd.getPrevUid() == null) {
            owner.binding.tvEmpty.setVisibility(items.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            owner.messages = items;
            owner.binding.listView.getAdapter().notifyDataSetChanged();
            return;
        }
        int start = owner.messages.size();
        owner.messages.addAll(items);
        owner.binding.listView.getAdapter().notifyItemRangeInserted(start, items.size());
    }
}
