/*
 * Takes the ContactListTask started by ContactSelectPopup and copies its result into the popup's
 * contacts list. The list is then sorted with UserContactNameComparator, the adapter refreshed and
 * the empty view toggled.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.launcher.task.ContactListTask;
import app.launcher.task.UserContactNameComparator;
import com.peltazo.widelauncher.data.UserContact;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fills ContactSelectPopup with the loaded contacts in name order; with none, the empty text shows.
 */
public final class ContactListLoadListener implements OnCommandCompletedListener {
	public final ContactSelectPopup popup;

	public ContactListLoadListener(ContactSelectPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onCommandCompleted(Command command) {
		// Both run before the dismissed check, so they also run after the popup closes.
		popup.removeManagedCommand(command);
		popup.hideLoadingPopupView();
		if (popup.dismissed)
			return;
		// The command must be a ContactListTask or the cast throws.
		ArrayList<UserContact> result = ((ContactListTask) command).getResult();
		// Cleared first, so a repeated load replaces the list instead of appending duplicates; a
		// null result leaves it empty.
		popup.contacts.clear();
		if (result != null)
			popup.contacts.addAll(result);
		Collections.sort(popup.contacts, new UserContactNameComparator());
		popup.listView.getAdapter().notifyDataSetChanged();
		popup.emptyView.setVisibility(popup.contacts.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
