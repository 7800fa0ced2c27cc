/*
 * On every edit of the search field, rebuilds ContactSelectPopup's filteredContacts from the full
 * contacts list. It sets isSearching and refreshes the list and the empty view.
 */
package com.peltazo.widelauncher.popups;

import android.text.Editable;
import android.view.View;

import app.ui.TextWatcherAdapter;
import com.peltazo.widelauncher.data.UserContact;

import util.StringUtils;

/**
 * Filters ContactSelectPopup's contacts by the search keyword (name or number); an empty keyword shows them all.
 */
public final class ContactSearchWatcher extends TextWatcherAdapter {
	public final ContactSelectPopup popup;

	public ContactSearchWatcher(ContactSelectPopup popup) {
		this.popup = popup;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Lowercased once so name matching ignores case; phone numbers are checked with contains
		// as stored.
		String keyword = popup.getKeyword().toLowerCase();
		popup.isSearching = keyword.length() > 0;
		popup.filteredContacts.clear();
		if (popup.isSearching) {
			for (UserContact contact : popup.contacts) {
				// A null name or phone becomes an empty string, so one missing field neither
				// throws nor matches.
				String name = contact.getName() == null ? "" : contact.getName().toLowerCase();
				String phone = contact.getRawPhone() == null ? "" : contact.getRawPhone();
				if (StringUtils.isPartialMatch(name, keyword) || phone.contains(keyword))
					popup.filteredContacts.add(contact);
			}
		}
		popup.listView.getAdapter().notifyDataSetChanged();
		// Uses the adapter's own count, not filteredContacts directly.
		popup.emptyView.setVisibility(popup.listView.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
