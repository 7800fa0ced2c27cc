package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.launcher.AppPrefs;
import app.launcher.TileLauncherManager;
import app.launcher.editor.TileHomeFragment;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;
import com.peltazo.widelauncher.popups.ItemMenuAction;
import com.peltazo.widelauncher.popups.ItemMenuPopup;
import com.qualavik.appframework.pattern.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tile home's jobs, from the start of a user whose home is the tile pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TileHomeTest {
	static int objectCount(int page) {
		return TileLauncherManager.getInstance().getPalette(page).getPaletteObjects().size();
	}

	static void pageMenu(MainActivity activity, View thumbnail, ItemMenuAction action) throws Exception {
		AppStart.longPress(thumbnail);
		AppStart.touch(thumbnail, MotionEvent.ACTION_UP, 0, 0);
		ItemMenuPopup menu = AppStart.popup(activity, ItemMenuPopup.class);
		AppStart.check(menu != null, "page menu");
		ViewGroup rows = menu.binding.llMenuPanel;
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i).getTag() == action)
				rows.getChildAt(i).performClick();
		}
		AppStart.settle(() -> AppStart.popup(activity, ItemMenuPopup.class) == null);
	}

	@Test
	public void backOpensThePageGalleryWhereThePagesAreManaged() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		int home = AppPrefs.getInstance().getPageHomeIndex();
		// A note shared into the app lands on the home page.
		EventDispatcher.getInstance().dispatchEvent(1120, "Shopping list");
		assertEquals(1, objectCount(home));

		activity.onBackPressed();
		PaletteGalleryView gallery = tiles.galleryView;
		assertTrue("gallery shown", AppStart.settle(() -> !gallery.isHiddenOrHiding()));

		// Set as home.
		pageMenu(activity, gallery.pageContainer.getChildAt(3), ItemMenuAction.SetAsHome);
		assertEquals(3, AppPrefs.getInstance().getPageHomeIndex());

		// Swap: the home page's thumbnail, held, then dragged onto page 5's.
		View from = gallery.pageContainer.getChildAt(home);
		AppStart.longPress(from);
		AppStart.touch(from, MotionEvent.ACTION_MOVE, 100, 100);
		AppStart.dropOn(gallery.pageContainer.getChildAt(5), "pgv");
		AppStart.settle(() -> true);
		assertEquals(0, objectCount(home));
		assertEquals(1, objectCount(5));
		assertTrue(TileLauncherManager.getInstance().getPalette(5).getPaletteObjects().get(0) instanceof Control);

		// Clear page 5, confirmed.
		pageMenu(activity, gallery.pageContainer.getChildAt(5), ItemMenuAction.ClearPage);
		AppStart.confirm(activity);
		assertEquals(0, objectCount(5));

		// A tap on a thumbnail goes to that page and closes the gallery.
		View page4 = gallery.pageContainer.getChildAt(4);
		AppStart.touch(page4, MotionEvent.ACTION_DOWN, 0, 0);
		AppStart.touch(page4, MotionEvent.ACTION_UP, 0, 0);
		assertTrue("gallery closed", AppStart.settle(() -> gallery.isHiddenOrHiding()));
		assertEquals(4, tiles.pager.getCurrentItem());
	}
}
