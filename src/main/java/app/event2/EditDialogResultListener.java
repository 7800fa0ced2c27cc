/*
 * Edit-dialog listener that passes the confirmed text to ProfileUpdater.uploadProfile with a null
 * bitmap; a cancelled dialog triggers nothing, so no upload happens.
 */
package app.event2;

import popup.EditDialogListener;

public final class EditDialogResultListener implements EditDialogListener {
    public final ProfileUpdater updater;

    public EditDialogResultListener(ProfileUpdater profileUpdater) {
        this.updater = profileUpdater;
    }

    @Override
    public void onEditDialogPopupResult(int id, Object sender, String data) {
        this.updater.uploadProfile(null, data);
    }

    @Override
    public void onEditDialogPopupCancelled(int arg0, Object arg1) {
    }
}
