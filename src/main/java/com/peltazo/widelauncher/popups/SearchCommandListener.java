/*
 * Moves a finished SearchTask's results into SearchLauncherView and refreshes the result list. It
 * shows the results only while the search box holds text.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.launcher.task.SearchTask;

public final class SearchCommandListener implements OnCommandCompletedListener {
    public final SearchLauncherView owner;

    public SearchCommandListener(SearchLauncherView owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Cleared before the attach check, so a detached view doesn't keep holding a finished
        // command.
        owner.searchCommand = null;
        if (!owner.isAttachedToWindow()) return;
        SearchTask iCmd = (SearchTask)command;
        owner.searchResults = iCmd.getSearchResults();
        owner.binding.searchResultList.getAdapter().notifyDataSetChanged();
        if (owner.binding.etSearch.getText().length() > 0)
            owner.setSearchVisible(true);
    }

}
