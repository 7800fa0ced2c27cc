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
		ContactSelectPopup p = popup;
		String keyword = p.getKeyword().toLowerCase();
		p.isSearching = keyword.length() > 0;
		p.filteredContacts.clear();
		if (p.isSearching) {
			for (UserContact contact : p.contacts) {
				String name = contact.getName() == null ? "" : contact.getName().toLowerCase();
				String phone = contact.getRawPhone() == null ? "" : contact.getRawPhone();
				if (StringUtils.isPartialMatch(name, keyword) || phone.contains(keyword))
					p.filteredContacts.add(contact);
			}
		}
		p.listView.getAdapter().notifyDataSetChanged();
		p.emptyView.setVisibility(p.listView.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
