/*
 * Drives MainActivity through AppStart's launch helpers and checks which first screen appears: the
 * intro for a new user, the home for a user who has finished a first run. It also checks that the
 * home button brings the home back to its home page and what a first run builds from the init
 * data. Each test waits on conditions through AppStart.settle, so every assert reads the state
 * reached once its condition holds.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.launcher.AppCategoryCache;
import app.launcher.AppPrefs;
import app.launcher.MyProfile;
import app.launcher.editor.RoomScreen;
import app.launcher.editor.TileHomeFragment;
import com.peltazo.widelauncher.popups.IntroPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start from the HOME launch intent, through MyApplication and MainActivity: a new user gets
 * the intro, a user who has been through it and granted the permissions gets the home, where the
 * home button runs the screen's home action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
	/**
	 * Null when no IntroPopup is open; the wait for the intro and the returning-user check both
	 * rely on that.
	 */
	static IntroPopup intro(MainActivity activity) {
		return AppStart.findPopup(activity, IntroPopup.class);
	}

	@Test
	public void newUserGetsTheIntroAndItsFirstButtonLeadsToTheNextStep() throws Exception {
		MainActivity activity = AppStart.launchHome().get();
		assertTrue("intro shown", AppStart.settle(() -> intro(activity) != null));
		IntroPopup intro = intro(activity);
		// The intro opens on its guide step only: the permission and category pages stay invisible
		// until the guide's next button is pressed.
		assertEquals(View.INVISIBLE, intro.binding.vPermission.getRoot().getVisibility());
		assertEquals("one step at a time", View.INVISIBLE, intro.binding.vCategory.getRoot().getVisibility());
		// mainUiHandler stays null until the home is built, so null here shows the home waits for
		// the intro.
		assertNull("no home before the intro", activity.mainUiHandler);

		intro.binding.btnGuideNext.performClick();

		// The next step: the start data is fetched from the backend and the permission page shows.
		assertTrue("permission page shown", AppStart.settle(() -> intro.binding.vPermission.getRoot().getVisibility() == View.VISIBLE));
	}

	@Test
	public void returningUserGetsTheHomeAndTheHomeButtonRunsTheScreensHomeAction() throws Exception {
		// A whole first run followed by a full teardown leaves the saved state of a user who has
		// been through the intro, which the next launch reads as a returning user.
		AppStart.firstRun().pause().stop().destroy();

		ActivityController<MainActivity> second = AppStart.launchHome();
		MainActivity activity = second.get();
		assertTrue("home shown", AppStart.settle(() -> activity.mainUiHandler != null && activity.mainUiHandler.isUiInitialized()));
		assertNull("no intro for a returning user", intro(activity));
		assertTrue("no popup over the home", !activity.getPopupController().hasPopupView());
		assertNotNull(activity.viewBinding.flMainHost.getChildAt(0));

		// Away from the home page, then the home button pressed while the home runs.
		int homePage;
		// The two home kinds page differently: the tile home uses its pager and the saved home
		// index, the room screen uses its scroll view and the test takes page 1 as its home.
		// Moving to another page (0, or 1 when home is 0) makes the later return observable.
		if (activity.mainUiHandler instanceof TileHomeFragment) {
			TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
			homePage = AppPrefs.getInstance().getPageHomeIndex();
			tiles.pager.setCurrentItem(homePage == 0 ? 1 : 0, false);
		} else {
			homePage = 1;
			((RoomScreen) activity.mainUiHandler).scrollView.setCurrentPage(0, false);
		}
		// Waits until the page change has taken effect; its result is not asserted, since the
		// final check covers the outcome.
		AppStart.settle(() -> homePage != (activity.mainUiHandler instanceof TileHomeFragment
				? ((TileHomeFragment) activity.mainUiHandler).pager.getCurrentItem()
				: ((RoomScreen) activity.mainUiHandler).scrollView.getCurrentScrollPageIndex()));
		// The system pauses the home, hands it the HOME intent and resumes it.
		second.pause().newIntent(AppStart.homeIntent()).resume();
		// Gives the home time, through AppStart.frames with 1000, to finish moving back before the
		// page index is read.
		AppStart.frames(activity, 1000);

		int page = activity.mainUiHandler instanceof TileHomeFragment
				? ((TileHomeFragment) activity.mainUiHandler).pager.getCurrentItem()
				: ((RoomScreen) activity.mainUiHandler).scrollView.getCurrentScrollPageIndex();
		assertEquals("back on the home page", homePage, page);
	}

	@Test
	public void firstRunBuildsTheRoomsFromTheInitDataAndFilesAppsUnderOtherWhenThePlayStoreIsOffline() throws Exception {
		// A first run with the store offline is expected to give two rooms, four item controls on
		// the room screen, and every app in LAUNCHER_APPS filed under the etc category string.
		MainActivity activity = AppStart.firstRun().get();
		assertEquals(2, MyProfile.getRooms().getMyRoomInfos().size());
		assertEquals(4, ((RoomScreen) activity.mainUiHandler).itemControls.size());
		// The first field of each LAUNCHER_APPS entry is the key passed to getAppCategory.
		for (String[] app : AppStart.LAUNCHER_APPS)
			assertEquals(activity.getString(StringResourceIds.category_etc), AppCategoryCache.getInstance().getAppCategory(app[0]));
	}
}
