/*
 * Abstract PagedPopup that handles room taps and its own hide animation. A tap marks the popup
 * animating, records closeType and closeRoomNo, and sends the UI command. A room not yet set up
 * fades out at once; any other shows loading and waits 300 ms for FadeOutOnCommandListener. Hiding
 * runs a 1-to-0 animator feeding ScaleAnimationListener and AnimationEndHider.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;
import android.content.Context;

import app.launcher.MyProfile;
import app.launcher.ui.RoomItemView;
import app.ui.ViewAnimations;
import popup.PopupHost;

import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

/**
 * Room list that switches rooms: a tapped room goes to the UI command listener as command 2 with its room number,
 * and the popup fades out once the room is up. A room never set up (bg type -1) ends with the decorate toast. It
 * shrinks towards the lower left when closed.
 */
public abstract class RoomSelectPopup extends PagedPopup implements EventObserver {

	public RoomSelectPopup(Context context, PopupHost host, int roomNo) {
		super(context, host, roomNo);
	}

	/**
	 * Events are accepted and ignored.
	 */
	@Override
	public void onEventDispatched(int eventId, Object data) {
	}

	@Override
	public void selectRoom(RoomItemView item) {
		// A tap during an animation, or while a delayed command is pending, is ignored.
		if (animating || pendingCommand != null)
			return;
		UserRoomInfo roomInfo = item.getUserRoomInfo();
		// Items without room info can't be selected.
		if (roomInfo == null)
			return;
		// The current room only closes the list.
		UserRoomInfo current = MyProfile.getRooms().getCurrentRoomInfo();
		// The bg type -1 check lets a current room that was never set up still go through the
		// switch.
		if (current != null && current.getRoomNo() == roomInfo.getRoomNo() && roomInfo.getBgType() != -1) {
			closePopupView();
			return;
		}

		// Set first, so further taps during the switch hit the guard above.
		animating = true;
		boolean newRoom = roomInfo.getBgType() == -1;
		// Stored on the popup as well as sent, so the popup still holds the chosen command and
		// room after the tap.
		closeType = 2;
		closeRoomNo = roomInfo.getRoomNo();
		sendUiCommand(closeType, closeRoomNo, null);
		if (newRoom) {
			ViewAnimations.fadeOutView(contentView, 400L, new RoomSelectAnimationEndListener(this));
		} else {
			showLoadingPopupView();
			executeDelayedCommand(300, new FadeOutOnCommandListener(this));
		}
	}

	@Override
	public void startHideAnimation() {
		// With skipAnimation the base class's hide runs instead.
		if (skipAnimation) {
			super.startHideAnimation();
			return;
		}
		// A show animation still running is stopped; cleared first, its end listener does nothing.
		ValueAnimator running = animator;
		animator = null;
		if (running != null)
			running.cancel();
		animating = true;
		// Runs from 1 down to 0 over aniDuration; halfway through, ScaleAnimationListener receives
		// 0.5.
		animator = ValueAnimator.ofFloat(1f, 0f);
		animator.addUpdateListener(new ScaleAnimationListener(this));
		animator.addListener(new AnimationEndHider(this));
		animator.setDuration(aniDuration);
		animator.start();
	}
}
