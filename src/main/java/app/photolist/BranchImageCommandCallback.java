/*
 * Completion listener for BranchImageAdapter's JsonRequest that clears the adapter's pending task
 * and passes the finished request to handleResponse.
 */
package app.photolist;

import app.http.JsonRequest;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class BranchImageCommandCallback implements OnCommandCompletedListener {
    public final BranchImageAdapter adapter;

    public BranchImageCommandCallback(BranchImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCommandCompleted(final Command command) {
        final BranchImageAdapter a = adapter;
        // Cleared first so that the task == null check in onBindViewHolder allows the next page
        // load.
        a.task = null;
        final JsonRequest req = (JsonRequest) command;
        a.handleResponse(req);
    }
}
