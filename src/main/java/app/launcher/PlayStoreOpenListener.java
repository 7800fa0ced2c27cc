/*
 * Dialog button handler that opens the Google Play store page of the com.qualavik.branch app,
 * using the given activity; it does the same whichever button was pressed.
 */
package app.launcher;

import com.qualavik.appframework.base.AppBaseActivity;

import app.ui.AppUtils;

public final class PlayStoreOpenListener implements android.content.DialogInterface.OnClickListener {
    public final AppBaseActivity activity;

    public PlayStoreOpenListener(AppBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        AppUtils.executeUrl(activity, "https://play.google.com/store/apps/details?id=com.qualavik.branch");
    }
}
