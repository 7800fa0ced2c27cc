/*
 * Reapplies the search filter of the watcher's owner whenever a command it observes completes, so
 * the list reflects the command's result.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CommandCompletedListener implements OnCommandCompletedListener {
    public final SearchTextWatcher screen;

    public CommandCompletedListener(SearchTextWatcher owner) {
        super();
        screen = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        screen.owner.applyFilter();
    }
}
