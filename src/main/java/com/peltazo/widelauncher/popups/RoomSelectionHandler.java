/*
 * Turns room list events into actions on GridPageAdapter's gridView. A new room goes through the
 * activity's doLoginJob2 with AddRoomCommandHandler. An import opens a HelpDeskListPopup for
 * "THEME" with no keyword. A selection sets skipAnimation, then selects the room.
 */
package com.peltazo.widelauncher.popups;

import app.dialog.LoginActivityBase;

import app.launcher.ui.RoomItemView;
import app.launcher.ui.RoomSelectionListener;

/** Handles room list events for the popup owned by GridPageAdapter. */
public final class RoomSelectionHandler implements RoomSelectionListener {
    public final GridPageAdapter owner;

    public RoomSelectionHandler(GridPageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onNewRoom(RoomItemView room) {
        ((LoginActivityBase)this.owner.gridView.getBaseActivity()).doLoginJob2(new AddRoomCommandHandler(this));
    }

    @Override
    public void onImportRoom(RoomItemView room) {
        HelpDeskListPopup popup = new HelpDeskListPopup(owner.gridView.getContext(), owner.gridView.popupController, "THEME", null);
        popup.show();
    }

    @Override
    public void onRoomSelected(RoomItemView room) {
        // Set before selectRoom so that selection can read it.
        owner.gridView.skipAnimation = true;
        owner.gridView.selectRoom(room);
    }
}
