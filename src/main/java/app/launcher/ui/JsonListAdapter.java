/*
 * Callbacks a JsonListView uses to build the request for items from a given offset, create and
 * bind item view holders, choose item view types, and react to command results, errors and list
 * state changes.
 */
package app.launcher.ui;

import android.view.ViewGroup;

import app.http.JsonRequest;

public interface JsonListAdapter {

	JsonRequest getAPICommand(JsonListView listView, int offset);
	JsonListView.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
	void onBindViewHolder(JsonListView.ItemViewHolder holder, int position, Object obj);
	int getItemViewType(JsonListView listView, int position, Object data);
	boolean checkOnRefresh();
	void onPostJSONCommandResult(JsonRequest cmd, int status);
	boolean onJSONError(JsonRequest cmd);
	void onJSONListViewStateChange(JsonListView listView, boolean refresh, int state);

}
