/*
 * Completion listener that clears the owning PagedPopup's pendingCommand and then, when a delegate
 * was supplied, passes the finished command on to it.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ForwardingCommandListener implements OnCommandCompletedListener {
    public final OnCommandCompletedListener delegate;
    public final PagedPopup owner;
    public ForwardingCommandListener(PagedPopup owner, OnCommandCompletedListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Cleared before the delegate runs, so the delegate already sees the owner with no pending
        // command.
        owner.pendingCommand = null;
        if (delegate != null) delegate.onCommandCompleted(command);
    }
}
