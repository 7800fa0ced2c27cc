/*
 * Handles a finished SearchCommand by installing its results as the view's app list and refreshing
 * the grid.
 */
package com.peltazo.widelauncher.controls.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;

public final class SearchCompleteListener implements OnCommandCompletedListener {

    public final SelectAllAppsView view;

    public SearchCompleteListener(SelectAllAppsView view) {
        this.view = view;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Cleared first, so a later query starts a new command instead of cancelling this finished
        // one.
        view.searchCommand = null;
        SelectAllAppsView.SearchCommand searchCommand = (SelectAllAppsView.SearchCommand) command;

        ArrayList<ShortCut> results = searchCommand.getResult();
        // A null result leaves the existing list and grid unchanged.
        if (results == null) return;

        view.allItems = results;
        view.recyclerView.getAdapter().notifyDataSetChanged();
        view.recyclerView.setNestedScrollingEnabled(true);
    }
}
