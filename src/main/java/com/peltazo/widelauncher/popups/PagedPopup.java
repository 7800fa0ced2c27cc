package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.launcher.MyProfile;
import app.launcher.ui.RoomGridView;
import app.launcher.ui.RoomItemView;
import app.ui.ViewAnimations;
import popup.PopupHost;
import popup.PopupView;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import java.util.ArrayList;

/**
 * Room picker: the user's rooms in pages of getMaxItemCount() cells (GridPageAdapter) in a pager under the title.
 * roomInfos starts with the add-room cell when hasDefaultRoom and ends with the tile-base room when hasTileBaseRoom.
 * The body grows in on show, and a second later the room thumbnails are taken (event 1103). A result closes the
 * popup through closePopup: closeType goes to the UI command listener with closeRoomNo as its argument.
 */
public abstract class PagedPopup extends PopupView {
	/** The room the popup was opened from; it opens on that room's page. */
	public final int roomNo;
	public final long createdTime;
	public final ArrayList<UserRoomInfo> roomInfos = new ArrayList<UserRoomInfo>();
	public View bodyLayout;
	public TextView tvTitle;
	public ViewPager viewPager;
	public GridPageAdapter adapter;
	public ValueAnimator animator;
	/** The delayed command of executeDelayedCommand; taps on rooms wait until it has run. */
	public DelayedCommand pendingCommand;
	public int closeType;
	public int closeRoomNo;
	/** Set when a room is tapped: the popup then closes without the hide animation. */
	public boolean skipAnimation;

	public PagedPopup(Context context, PopupHost host, int roomNo) {
		super(context, host);
		this.roomNo = roomNo;
		this.createdTime = SystemClock.elapsedRealtime();
		setSupportAnimation(true);
	}

	public abstract int getLayoutId();

	public abstract boolean hasDefaultRoom();

	public abstract boolean hasTileBaseRoom();

	/** Called when a room cell is tapped. */
	public abstract void selectRoom(RoomItemView item);

	public int getMaxItemCount() {
		return 9;
	}

	/** Called for each room cell of a new page. */
	public void onItemSelected(RoomItemView item) {
	}

	@Override
	public View getContentView() {
		contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
		bindViews(contentView);
		refreshRooms();
		return contentView;
	}

	/**
	 * The pager goes below the two room lines of the layout and takes the height left in the body.
	 */
	public void bindViews(View contentView) {
		bodyLayout = contentView.findViewById(ViewIds.fl_body);
		tvTitle = contentView.findViewById(ViewIds.tv_title);
		View secondLine = contentView.findViewById(ViewIds.ll_line_2);
		ViewGroup lines = (ViewGroup) secondLine.getParent();
		viewPager = new ViewPager(getContext());
		viewPager.setId(View.generateViewId());
		lines.addView(viewPager, lines.indexOfChild(secondLine) + 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/**
	 * Rebuilds roomInfos from the user's rooms and the pages from it. The first build shows the page of roomNo,
	 * later ones keep the current page when it still exists.
	 */
	public void refreshRooms() {
		roomInfos.clear();
		if (hasDefaultRoom())
			roomInfos.add(new UserRoomInfo(UserRoomInfo.BG_TYPE_ADD_SCREEN, 0));
		roomInfos.addAll(MyProfile.getRooms().getMyRoomInfos());
		if (hasTileBaseRoom())
			roomInfos.add(MyProfile.getRooms().getTileBaseRoomInfo());
		if (viewPager == null)
			return;

		int page;
		if (adapter == null) {
			UserRoomInfo room = MyProfile.getRooms().findRoomByNo(roomNo);
			page = Math.max(0, roomInfos.indexOf(room)) / getMaxItemCount();
		} else {
			page = viewPager.getCurrentItem();
		}
		adapter = new GridPageAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(Math.min(page, Math.max(0, adapter.getCount() - 1)), false);
	}

	/** Runs listener after delay ms, as pendingCommand; a later call replaces an earlier one. */
	public void executeDelayedCommand(int delay, OnCommandCompletedListener listener) {
		if (pendingCommand != null)
			pendingCommand.cancel();
		pendingCommand = new DelayedCommand(delay);
		pendingCommand.setOnCommandResult(new ForwardingCommandListener(this, listener));
		pendingCommand.execute();
	}

	/**
	 * Closes with a result: the cell of the room at index (in the user's rooms, -1 for none) blinks on its page,
	 * then closeType goes to the UI command listener with roomNo and the popup is dismissed.
	 */
	public void closePopup(int index, int closeType, int roomNo) {
		this.closeType = closeType;
		this.closeRoomNo = roomNo;
		animating = true;
		View cell = index < 0 ? null : findCell(index + (hasDefaultRoom() ? 1 : 0));
		if (cell == null)
			new FinishAnimationListener(this).onViewAnimationEnd();
		else
			ViewAnimations.blinkView(cell, new FinishAnimationListener(this));
	}

	/** The cell that shows roomInfos[position], after turning to its page; null when it is not laid out. */
	public final View findCell(int position) {
		int page = position / getMaxItemCount();
		viewPager.setCurrentItem(page, false);
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			View child = viewPager.getChildAt(i);
			if (child instanceof RoomGridView && ((RoomGridView) child).getPage() == page)
				return ((RoomGridView) child).cells[position % getMaxItemCount()];
		}
		return null;
	}

	@Override
	public void startShowAnimation() {
		if (animator != null)
			animator.cancel();
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.addUpdateListener(new ScaleAnimationUpdateListener(this));
		animator.addListener(new PagedPopupAnimationEndListener(this));
		animator.setDuration(aniDuration);
		animator.start();
	}

	@Override
	public void startHideAnimation() {
		if (skipAnimation) {
			dismiss();
			return;
		}
		super.startHideAnimation();
	}

	@Override
	public void dismiss() {
		if (pendingCommand != null) {
			pendingCommand.cancel();
			pendingCommand = null;
		}
		// Cleared before the cancel, so the animator's end listener sees a replaced animator and does nothing.
		ValueAnimator a = animator;
		animator = null;
		if (a != null)
			a.cancel();
		super.dismiss();
	}
}
