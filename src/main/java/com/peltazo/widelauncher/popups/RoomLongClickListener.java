/*
 * Starts a room drag on long click. Tiles with no room info or a background type of 2 or 3 are
 * skipped. The owner's drag counters are reset so RoomDragListener treats the next event as the
 * first, and the tile is passed as local state with an empty plain-text clip.
 */
package com.peltazo.widelauncher.popups;

import android.content.ClipData;
import android.view.View;

import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import app.launcher.ui.RoomItemView;

public final class RoomLongClickListener implements View.OnLongClickListener {
    public final RoomScreenView owner;

    public RoomLongClickListener(RoomScreenView owner) { this.owner = owner; }

	@Override
	public boolean onLongClick(View v) {
		final RoomItemView item = (RoomItemView)v;
		final UserRoomInfo roomInfo = item.getUserRoomInfo();
		if (roomInfo == null || roomInfo.getBgType() == 3 || roomInfo.getBgType() == 2) return false;
		owner.accumulatedX = 0.0f; owner.accumulatedY = 0.0f; owner.lastX = 0.0f; owner.lastY = 0.0f;
		return owner.startDragAndDrop(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), item, 0);
	}

}
