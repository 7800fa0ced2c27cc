/*
 * Forwards a change in the photo selector to the hosting activity as event 1000 with the selected
 * photo, then closes the popup when enableTags is set.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.multiphotoselector.PhotoSelectorView;

import app.photoselect.OnPhotoSelectListener;
import popup.PopupHost;

public final class PhotoSelectChangedListener implements OnPhotoSelectListener {
    public final PhotoSelectPopup owner;

    public PhotoSelectChangedListener(PhotoSelectPopup owner) { this.owner = owner; }

    @Override
    public void onPhotoSelectChanged(PhotoSelectorView sender) {
        final PhotoSelectPopup self = this.owner;
        final PopupHost parent = self.popupController;
        // With no host or no activity, the change is dropped and the popup stays open.
        if (parent == null) return;

        final AppBaseActivity activity = parent.getActivity();
        if (activity == null)
            return;
        activity.notifyActivityEventHandlerMessage(1000,
                self.photoSelectorView.getSelectedPhoto());

        if (self.enableTags)
            self.closePopupView();
      }
}
