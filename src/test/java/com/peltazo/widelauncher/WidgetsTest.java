package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.MotionEvent;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import java.util.function.Predicate;

import app.launcher.editor.TileHomeFragment;
import app.launcher.palette.BasePaletteView;
import app.launcher.shortcut.PageLauncherView;
import com.peltazo.widelauncher.popups.SearchLauncherView;
import com.qualavik.appframework.pattern.EventDispatcher;
import popup.DialogPopupView;
import app.widget.CalendarControl;

/** The widgets' and built-in applets' jobs, on the tile home of a returning user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetsTest {
	MainActivity activity;
	TileHomeFragment tiles;

	@Before
	public void start() throws Exception {
		activity = AppStart.startTileHome().get();
		tiles = (TileHomeFragment) activity.mainUiHandler;
	}

	/**
	 * The built-in applet of that type, held in the drawer's applet tab (its pages flipped until the
	 * applet shows) and dropped on the page; its view there.
	 */
	<T extends View> T addApplet(int cType, Class<T> type) throws Exception {
		EventDispatcher.getInstance().dispatchEvent(1114, "all_apps");
		assertTrue("drawer", AppStart.settle(() -> AppStart.findPopup(activity, DialogPopupView.class) != null));
		AppStart.confirm(activity);
		SearchLauncherView drawer = TileHomeTest.find(activity.launcherPopupView, SearchLauncherView.class, v -> true);
		drawer.tabButtons[3].performClick();
		ViewPager pages = TileHomeTest.find(drawer, PageLauncherView.class, v -> true).viewPager;
		Predicate<BasePaletteView> onScreen = v -> TileHomeTest.applet(v, cType) && AppStart.centre(v)[0] > 0 && AppStart.centre(v)[0] < drawer.getWidth();
		for (int i = 0; TileHomeTest.find(drawer, BasePaletteView.class, onScreen) == null && i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i, false);
			AppStart.settle(() -> true);
		}
		BasePaletteView applet = TileHomeTest.find(drawer, BasePaletteView.class, onScreen);
		AppStart.longPress(applet);
		AppStart.touch(applet, MotionEvent.ACTION_MOVE, 80, 80);
		assertTrue("dragging", applet.dragging);
		AppStart.dropOn(TileHomeTest.pageView(tiles), applet);
		AppStart.touch(applet, MotionEvent.ACTION_UP, 80, 80);
		assertTrue("applet " + cType + " placed", AppStart.settle(() -> TileHomeTest.find(TileHomeTest.pageView(tiles), type, v -> true) != null));
		return TileHomeTest.find(TileHomeTest.pageView(tiles), type, v -> true);
	}

	@Test
	public void aCalendarAppletShowsThisMonth() throws Exception {
		CalendarControl calendar = addApplet(530, CalendarControl.class);
		assertTrue("drawn", AppStart.settle(() -> calendar.hasRendered));
		assertTrue(calendar.viewHolder.ivCalendar.getDrawable() != null);
	}
}
