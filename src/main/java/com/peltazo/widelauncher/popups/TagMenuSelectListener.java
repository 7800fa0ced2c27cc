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
        IconSelectPopup p = popup;
        p.selectedTag = tag;

        // The "system" tag swaps in the system adapter at once, with no loading view. Any other
        // tag loads that icon pack in the background. Both paths return true.
        if ( "system".equals(tag)) {
            p.iconList.setAdapter(p.getSystemAdapter());
            return true;
        }

        p.showLoadingPopupView();

        IconPackTask c = new IconPackTask(tag, true);
        p.addManagedCommand(c);
        c.setOnCommandResult(new IconSelectPackLoadedListener(p));
        c.execute();
        return true;
    }
}
