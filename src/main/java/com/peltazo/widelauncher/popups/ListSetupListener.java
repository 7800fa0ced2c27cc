/*
 * Takes the result of an AppListPopup load task. It expects the command's data to be a HashMap of
 * key to Boolean, the shape CommaSeparatedKeyCommand produces.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import java.util.HashMap;

/**
 * Ends an AppListPopup's loading: the stored keys become the selection, then the list is filled and filtered as the
 * search text changes.
 */
public final class ListSetupListener implements OnCommandCompletedListener {
	public final AppListPopup popup;

	public ListSetupListener(AppListPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onCommandCompleted(Command command) {
		// loadTask and the loading view are cleared before the dismissed check, so a closed popup
		// keeps no task.
		popup.loadTask = null;
		popup.hideLoadingPopupView();
		if (popup.dismissed)
			return;
		// putAll merges into keys already selected instead of replacing them; null data throws.
		popup.selectedKeys.putAll((HashMap<String, Boolean>) command.getData());
		popup.recyclerView.setAdapter(new AppListAdapter(popup));
		popup.applyFilter();
		// Added only after the adapter and the first applyFilter, so typing can't filter before
		// the list is set up.
		popup.searchEdit.addTextChangedListener(new SearchTextWatcher(popup));
		if (popup.doneVisible)
			popup.updateDoneButton();
	}
}
