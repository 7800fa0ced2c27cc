/*
 * Checks that tapping a room item in the decoration editor plays the item_tap sound once more than
 * before. The deco deep link switches the room to Edit mode, and item() picks a selectable,
 * unselected item to tap. SoundPool loading is simulated by the shadow, so the test keeps
 * reporting the sample as loaded until playbacks can be counted.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.peltazo.widelauncher.pet.data.ItemInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.audio.SoundPlayer;
import app.launcher.editor.RoomScreen;
import app.launcher.editor.RoomMode;

/** The UI's sound effects: a room item tapped while the room is decorated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SoundTest {
	/** A room item that the editor can select (no wallpaper or floor) and has not selected. */
	static ItemControl item(RoomScreen room) {
		// The selected item is skipped because tapping it would not change the selection, and
		// wallpaper or floor items are skipped as not selectable.
		for (int i = 0; i < room.roomView.getChildCount(); i++) {
			View child = room.roomView.getChildAt(i);
			if (child instanceof ItemControl && child != room.selectedView && ((ItemControl) child).getUserItemInfo() != null
					&& ((ItemControl) child).getItemCategory() != ItemInfo.ItemCategory.Wallpaper
					&& ((ItemControl) child).getItemCategory() != ItemInfo.ItemCategory.Floor)
				return (ItemControl) child;
		}
		// Returning null lets a settle condition keep polling until such an item exists.
		return null;
	}

	@Test
	public void anItemTappedInTheRoomEditorPlaysTheTapSound() throws Exception {
		ActivityController<MainActivity> home = AppStart.firstRun();
		MainActivity activity = home.get();
		RoomScreen room = (RoomScreen) activity.mainUiHandler;
		home.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wlauncher://deco"))).resume();
		assertTrue(AppStart.settle(() -> room.uiMode == RoomMode.Edit && item(room) != null));
		ItemControl item = item(room);
		// The sounds loaded so far (entering the editor selects an item too) have played once loaded.
		SoundPool pool = SoundPlayer.getInstance().soundPool;
		// notifyResourceLoaded throwing IllegalArgumentException is taken to mean the sample is
		// not loaded yet, so settle retries.
		assertTrue("tap sound loaded", AppStart.settle(() -> {
			try {
				shadowOf(pool).notifyResourceLoaded(R.raw.item_tap, true);
				return true;
			} catch (IllegalArgumentException notLoadedYet) {
				return false;
			}
		}));
		// before holds the playbacks recorded so far, the baseline for the single playback the tap
		// should add.
		int before = shadowOf(pool).getResourcePlaybacks(R.raw.item_tap).size();
		shadowOf(pool).clearPlayed();

		long t = SystemClock.uptimeMillis();
		float x = item.getWidth() / 2f, y = item.getHeight() / 2f;
		// A DOWN and an UP at the item's centre, 50 ms apart, make one tap; the times use uptime,
		// as MotionEvent expects.
		item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		item.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppStart.settle(() -> room.selectedView == item);
		// One more sample, played once the pool has loaded it; the pool tells of every sample it has
		// loaded, so the count is read once the tap's sample is among them.
		AppStart.settle(() -> {
			shadowOf(pool).clearPlayed();
			shadowOf(pool).notifyResourceLoaded(R.raw.item_tap, true);
			return shadowOf(pool).getResourcePlaybacks(R.raw.item_tap).size() > before;
		});
		// Exactly one more playback: a second sound for the tap would fail here.
		assertEquals(before + 1, shadowOf(pool).getResourcePlaybacks(R.raw.item_tap).size());
	}
}
