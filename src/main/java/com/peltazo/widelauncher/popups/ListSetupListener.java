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
		AppListPopup p = popup;
		p.loadTask = null;
		p.hideLoadingPopupView();
		if (p.dismissed)
			return;
		p.selectedKeys.putAll((HashMap<String, Boolean>) command.getData());
		p.recyclerView.setAdapter(new AppListAdapter(p));
		p.applyFilter();
		p.searchEdit.addTextChangedListener(new SearchTextWatcher(p));
		if (p.doneVisible)
			p.updateDoneButton();
	}
}
