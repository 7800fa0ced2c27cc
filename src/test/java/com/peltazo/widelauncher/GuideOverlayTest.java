package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.launcher.editor.TileHomeFragment;
import app.palette.PaletteWidget2;
import app.ui.SharedPrefs;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first-use guides over new palettes: their counters are set at the first start, a tap on a guide counts it down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class GuideOverlayTest {
	@Test
	public void aNewPaletteShowsItsGuideWhichATapClearsAndCountsDown() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		TileHomeTest.dragFromDrawer(activity, 1, v -> v.getPaletteObject() instanceof WidgetPreview, TileHomeTest.pageView(tiles), 0, 0);
		assertTrue("palette placed", AppStart.settle(() -> TileHomeTest.find(TileHomeTest.pageView(tiles), PaletteWidget2.class, v -> true) != null));
		PaletteWidget2 palette = TileHomeTest.find(TileHomeTest.pageView(tiles), PaletteWidget2.class, v -> true);
		String key = "palette.guide.show.remain." + palette.getGuideTextPrefKey();
		long remain = SharedPrefs.getConfigLong(activity, key, 0);
		assertTrue(key, remain > 0);

		assertTrue("guide shown", AppStart.settle(() -> palette.guideLayout != null));
		TextView text = AppStart.findViews(palette.guideLayout, TextView.class).get(0);
		assertEquals(palette.getGuideText(), text.getText().toString());
		assertTrue(palette.guideLayout.isShown());
		palette.guideLayout.performClick();
		assertNull(palette.guideLayout);
		assertEquals(remain - 1, SharedPrefs.getConfigLong(activity, key, 0));
	}
}
