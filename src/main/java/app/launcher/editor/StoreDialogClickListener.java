/*
 * When a dialog button is clicked, dispatches an execute-action event carrying the store command
 * URI; which button was pressed is not checked.
 */
package app.launcher.editor;

import android.content.DialogInterface;
import android.net.Uri;

import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

/**
 * Listener - opens the store from the confirm dialog.
 */
public final class StoreDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse("action?cmd=store"));
    }
}
