/*
 * Handles a debounced tap on a contact row: the row's contact is sent to the contact select popup
 * as a UI command, and the popup closes.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import com.peltazo.widelauncher.data.UserContact;

import app.ui.DebouncedClickListener;

public final class ContactClickHandler extends DebouncedClickListener {
    public final ContactSelectPopup.ContactViewHolder parent;

    public ContactClickHandler(ContactSelectPopup.ContactViewHolder vh) {
        super();
        parent = vh;
    }

    @Override
    public final void handleOnClick(View view) {
        // The popup and contact are read from the view holder at click time, so a recycled holder
        // sends whichever contact it currently holds.
        ContactSelectPopup viewController = parent.owner;
        UserContact contact = parent.contact;
        viewController.sendUiCommand(13, 0, contact);
        viewController.closePopupView();
    }
}
