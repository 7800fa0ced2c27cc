/*
 * Feeds a RecyclerView with contact rows from its owning ContactSelectPopup. The row count comes
 * from the popup's filtered list while it is searching and from its full list otherwise, and each
 * row is filled by the holder's bindData with its position.
 */
package com.peltazo.widelauncher.popups;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ContactListAdapter extends RecyclerView.Adapter<ContactSelectPopup.ContactViewHolder> {
   public final ContactSelectPopup owner;

   public ContactListAdapter(ContactSelectPopup owner) {
      this.owner = owner;
   }

   @Override
   public int getItemCount() {
      ContactSelectPopup popup = this.owner;
      ArrayList contacts;
      if(popup.isSearching) {
         contacts = popup.filteredContacts;
      } else {
         contacts = popup.contacts;
      }

      return contacts.size();
   }

   @Override
   public void onBindViewHolder(ContactSelectPopup.ContactViewHolder holder, int position) {
      holder.bindData(position);
   }

   @Override
   public ContactSelectPopup.ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The qualified new is needed because ContactViewHolder is an inner class of
      // ContactSelectPopup, so each holder is tied to this adapter's owner.
      return this.owner.new ContactViewHolder(parent);
   }
}
