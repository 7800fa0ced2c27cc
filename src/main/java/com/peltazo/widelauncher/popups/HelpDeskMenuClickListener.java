/*
 * One debounced listener class serves every HelpDeskListPopup menu button, each instance told
 * apart by the action code given at construction. Forwarding actions leave the popup's state
 * alone; sort actions write sortType on the host, then refresh its selection and list.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class HelpDeskMenuClickListener extends DebouncedClickListener {
    /**
     * Fixed per instance, so each button is built with its own code.
     */
    public final int action;
    public final HelpDeskListPopup host;
    public HelpDeskMenuClickListener(HelpDeskListPopup host, int action) {
        this.action = action;
        this.host = host;
    }

    public final void handleOnClick(View view) {
        // Actions 0 to 3 delegate to the host. Actions 4 and 5 pick the sorts "R" and "H", and any
        // other value falls through to "B".
        switch (this.action) {
            case 0:
                // Cases 0 to 3 return right after forwarding, so they never touch sortType or
                // reload the list.
                this.host.onShoutClick(view);
                return;
            case 1:
                this.host.onAdminWriteClick(view);
                return;
            case 2:
                this.host.onPhotoListClick(view);
                return;
            case 3:
                this.host.onSearchClick(view);
                return;
            case 4:
                // The sort type is set before updateSortSelection and reloadList, so both use the
                // new value.
                this.host.sortType = "R";
                host.updateSortSelection();
                host.listView.reloadList();
                return;
            case 5:
                this.host.sortType = "H";
                host.updateSortSelection();
                host.listView.reloadList();
                return;
            default:
                break;
        }
        // Default path: action 6 or -1, for example, sets "B", then runs the same selection update
        // and reload as cases 4 and 5.
        this.host.sortType = "B";
        host.updateSortSelection();
        host.listView.reloadList();
    }
}
