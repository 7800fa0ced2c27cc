/*
 * Switches the icon list when a tag is chosen. The tag is stored first; "system" swaps in the
 * popup's system adapter at once. Any other tag shows the loading view and runs an IconPackTask,
 * whose result goes to IconSelectPackLoadedListener. Both paths return true.
 */
package com.peltazo.widelauncher.popups;

import app.launcher.ui.TagMenuListener;
import app.launcher.task.IconPackTask;

public final class TagMenuSelectListener implements TagMenuListener {
    public final IconSelectPopup popup;

    public TagMenuSelectListener(IconSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTagMenuSelected(String tag) {
        popup.selectedTag = tag;

        if ( "system".equals(tag)) {
            popup.iconList.setAdapter(popup.getSystemAdapter());
            return true;
        }

        popup.showLoadingPopupView();

        IconPackTask c = new IconPackTask(tag, true);
        popup.addManagedCommand(c);
        c.setOnCommandResult(new IconSelectPackLoadedListener(popup));
        c.execute();
        return true;
    }
}
