/*
 * One listener per photo request: it keeps the owner and requestCode, so the editor's result
 * reaches PhotoResultHandler.dispatchImageEvent under the code the photo was asked with.
 */
package app.event2;

import android.net.Uri;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.popups.FilterPopup;

/**
 * Hands the photo editor's crop to whoever asked for the photo, when the editor closes (command
 * 10001, whose argument is the popup's dismissArg): the cropped image when the user took one
 * (argument 1), null when the editor was cancelled.
 */
public final class PhotoCropListener implements UICommandListener {
    public final PhotoResultHandler owner;
    public final int requestCode;

    public PhotoCropListener(PhotoResultHandler owner, int requestCode) {
        this.owner = owner;
        this.requestCode = requestCode;
    }

    @Override
    public void onUICommand(int commandId, Object param, int arg1, int arg2) {
        // Other UI commands are ignored.
        if (commandId != 10001)
            return;
        // For 10001 the param must be the FilterPopup, or the cast throws.
        FilterPopup popup = (FilterPopup) param;
        // Any arg1 other than 1 gives null, which the owner receives as a cancel.
        Uri uri = arg1 == 1 ? popup.getResultUri() : null;
        owner.dispatchImageEvent(requestCode, uri);
    }
}
