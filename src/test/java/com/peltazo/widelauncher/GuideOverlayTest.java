/*
 * Checks the first-use guides: the guide a new user's home shows after the intro, and the guide
 * over a palette newly dropped from the drawer. For palettes, a per-palette counter in SharedPrefs
 * must already be above zero when the palette is placed, and one tap on its guide removes the
 * guide and lowers the counter by one. The home guide is reached by stepping past the intro popup,
 * and a tap on it both closes it and clears the first guide flag.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.launcher.editor.TileHomeFragment;
import app.palette.PaletteWidget2;
import app.ui.SharedPrefs;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.popups.FirstGuidePopup;
import com.peltazo.widelauncher.popups.IntroPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The first-use guides: the home's guide at a new user's first start, and the guides over new
 * palettes, whose counters are set at the first start and which a tap counts down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class GuideOverlayTest {
	@Test
	public void aNewPaletteShowsItsGuideWhichATapClearsAndCountsDown() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		// A widget preview is dragged from drawer tab 1 onto the tile page, which places a
		// PaletteWidget2 there.
		TileHomeTest.dragFromDrawer(activity, 1, v -> v.getPaletteObject() instanceof WidgetPreview, TileHomeTest.pageView(tiles), 0, 0);
		assertTrue("palette placed", AppStart.settle(() -> TileHomeTest.find(TileHomeTest.pageView(tiles), PaletteWidget2.class, v -> true) != null));
		PaletteWidget2 palette = TileHomeTest.find(TileHomeTest.pageView(tiles), PaletteWidget2.class, v -> true);
		// The counter's key is a fixed prefix joined with the palette's own guide text key, so
		// each palette kind counts separately.
		String key = "palette.guide.show.remain." + palette.getGuideTextPrefKey();
		long remain = SharedPrefs.getConfigLong(activity, key, 0);
		assertTrue(key, remain > 0);

		assertTrue("guide shown", AppStart.settle(() -> palette.guideLayout != null));
		TextView text = AppStart.findViews(palette.guideLayout, TextView.class).get(0);
		assertEquals(palette.getGuideText(), text.getText().toString());
		assertTrue(palette.guideLayout.isShown());
		// One tap must null the guide layout and leave the counter exactly one lower, for example
		// 3 becoming 2.
		palette.guideLayout.performClick();
		assertNull(palette.guideLayout);
		assertEquals(remain - 1, SharedPrefs.getConfigLong(activity, key, 0));
	}

	@Test
	public void aNewUsersHomeShowsTheFirstUseGuideOnceWhichATapCloses() throws Exception {
		AppStart.grantPermissions();
		MainActivity activity = AppStart.launchHome().get();
		assertTrue("intro", AppStart.settle(() -> AppStart.findPopup(activity, IntroPopup.class) != null));
		// The intro's next button leads to the first-use guide.
		AppStart.findPopup(activity, IntroPopup.class).binding.btnGuideNext.performClick();
		assertTrue("guide", AppStart.settle(() -> AppStart.findPopup(activity, FirstGuidePopup.class) != null));
		FirstGuidePopup guide = AppStart.findPopup(activity, FirstGuidePopup.class);
		assertEquals(activity.getString(R.string.first_guide_main_menu), guide.binding.tvMainMenu.getText().toString());
		// Tapping the guide's content view closes it and sets the stored flag false; the default
		// of true in the read makes a missing flag fail.
		guide.contentView.performClick();
		assertTrue("closed", AppStart.settle(() -> AppStart.findPopup(activity, FirstGuidePopup.class) == null));
		assertFalse(SharedPrefs.getConfigBool(activity, "app.need.first.guide", true));
	}
}
