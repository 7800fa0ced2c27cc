/*
 * Turns a query string into a new background search, cancelling any search still running, so only
 * the latest query's results reach the grid.
 */
package com.peltazo.widelauncher.controls.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class SearchQueryListener implements OnCommandCompletedListener {

    public final SelectAllAppsView view;

    public SearchQueryListener(SelectAllAppsView view) {
        this.view = view;
    }

    @Override
    public void onCommandCompleted(Command command) {
        String query = (String)command.getData();
        // An empty query becomes null, which SearchCommand treats as matching every app.
        if (query.length() == 0) query = null;

        if (view.searchCommand != null) { view.searchCommand.cancel(); view.searchCommand = null; }
        view.searchCommand = view.new SearchCommand(query);
        view.searchCommand.setOnCommandResult(new SearchCompleteListener(view));
        view.searchCommand.execute();
    }
}
