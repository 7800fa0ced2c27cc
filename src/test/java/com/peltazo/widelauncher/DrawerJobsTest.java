/*
 * Drives the launcher's drawer and app features end to end under Robolectric, each test starting
 * from a home activity that AppStart.startHome brings up before it. Each test reaches a feature
 * the way a user or the system would: a swipe, a click, a raw touch, an EventDispatcher command, a
 * broadcast or an intent. It then waits with AppStart.settle for the UI or model to catch up, and
 * asserts on the started intent, stored preferences, the model's app list or the room's items.
 * Static helpers walk view trees for ShortCutView icons and map PaletteObject lists to their
 * source ids, so app orders compare as plain string lists. Most drawer tests go through openDrawer
 * first, because the all apps tab's icons can only be tapped once the drawer shows with no popup
 * over it.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import app.launcher.RecentAppManager;
import app.launcher.shortcut.ShortcutLauncherView;
import app.launcher.shortcut.ShortcutPageView;
import app.launcher.shortcut2.ShortCutView;
import app.ui.SharedPrefs;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;
import com.peltazo.widelauncher.db.stat.ExecStatDbHelper;
import com.peltazo.widelauncher.db.stat.RecentStat;
import com.peltazo.widelauncher.data.SearchResult;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.popups.HiddenAppsPopupView;
import com.peltazo.widelauncher.popups.ItemMenuPopup2;
import com.peltazo.widelauncher.popups.ItemMenuType;
import com.peltazo.widelauncher.popups.SearchLauncherView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import com.qualavik.appframework.pattern.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer and app jobs, each from a returning user's home: the gesture, command, menu or
 * system intent that reaches it, and what the user ends with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerJobsTest {
	/**
	 * App keys join the package and the launcher activity's class name with an underscore, as the
	 * maps key built in the install test shows; the tests expect these three in the order Camera,
	 * Mail, Notes.
	 */
	static final String MAIL = "com.example.mail_com.example.mail.MailActivity";
	static final String CAMERA = "com.example.camera_com.example.camera.CameraActivity";
	static final String NOTES = "com.example.notes_com.example.notes.NotesActivity";

	/**
	 * Both fields are assigned anew by startHome before every test; drawer is the activity's
	 * launcher popup view, whose tabViews[2] holds the all apps page.
	 */
	MainActivity activity;
	SearchLauncherView drawer;

	@Before
	public void startHome() throws Exception {
		activity = AppStart.startHome();
		drawer = activity.launcherPopupView;
	}

	/** The app icons under the view, in layout order. */
	static List<ShortCutView> icons(View view, List<ShortCutView> found) {
		// Depth-first recursion: a ShortCutView is collected without looking inside it, and any
		// other ViewGroup is descended child by child, so icons come out in layout order; found is
		// both the accumulator and the result.
		if (view instanceof ShortCutView)
			found.add((ShortCutView) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				icons(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	/**
	 * Returns the first icon whose shortcut's source id equals key, or null when none under the
	 * view has it, so callers can wait on it in a settle condition; key must not be null because
	 * equals is called on it.
	 */
	static ShortCutView icon(View view, String key) {
		for (ShortCutView icon : icons(view, new ArrayList<>()))
			if (key.equals(icon.getShortCut().getSrcId()))
				return icon;
		return null;
	}

	/**
	 * Every element is cast to PaletteObject, so a list holding anything else throws
	 * ClassCastException; an empty list gives an empty key list.
	 */
	static List<String> keys(List<?> objects) {
		List<String> keys = new ArrayList<>();
		for (Object object : objects)
			keys.add(((PaletteObject) object).getSrcId());
		return keys;
	}

	/**
	 * A swipe up on the home once it can take it (the room plays, so touches are not blocked, no
	 * popup lies over it, the drawer's apps are in), until the drawer shows.
	 */
	void openDrawer() throws Exception {
		// This layout both takes the drag and reports through isShowingSlideView whether the
		// drawer is out.
		SwipeUpDownLayout home = activity.viewBinding.vDragEventDispatcher;
		// All four conditions must hold together before the swipe; a swipe sent earlier could be
		// swallowed by a blocked touch layer or a popup, or open a drawer with no icons yet to
		// find.
		assertTrue("home ready for a swipe", AppStart.settle(() -> !home.isBlockTouch() && home.getHeight() > 0
				&& !activity.getPopupController().hasPopupView() && !icons(drawer.tabViews[2], new ArrayList<>()).isEmpty()));
		// The two fractions run from low on the view to high, giving the upward swipe the javadoc
		// describes.
		AppStart.swipe(home, 0.8f, 0.2f);
		assertTrue("drawer open", AppStart.settle(home::isShowingSlideView));
		// The first open shows a tip on the item menu, which back closes.
		AppStart.settle(() -> AppStart.findPopup(activity, popup.DialogPopupView.class) != null
				|| !SharedPrefs.getConfigBool(activity, "app.need.app.menu.guide", false));
		// The wait before this line ends on either the tip appearing or the guide flag being
		// false, so a drawer past its first open does not wait for a tip that never comes; back is
		// pressed only when the tip really showed.
		if (AppStart.findPopup(activity, popup.DialogPopupView.class) != null)
			activity.onBackPressed();
		// Later steps tap icons in the drawer, which a popup left over it would intercept.
		assertTrue("no tip over the drawer", AppStart.settle(() -> !activity.getPopupController().hasPopupView()));
	}

	@Test
	public void tappingAnAppIconStartsTheAppAndRecordsTheLaunch() throws Exception {
		openDrawer();
		ShortCutView mail = icon(drawer.tabViews[2], MAIL);
		assertNotNull("Mail in all apps", mail);

		// performClick runs the icon's click listener directly; the started activity is then read
		// from the application shadow's queue of started intents.
		mail.performClick();
		// peek does not take the intent off the queue, so the get on the next line still receives
		// it.
		AppStart.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.example.mail.MailActivity", started.getComponent().getClassName());
		// The launched app must head the list of recent apps, index 0.
		assertEquals(MAIL, RecentAppManager.getInstance().getRecentApps(false).get(0).getKey());
		SQLiteDatabase db = new ExecStatDbHelper(activity).getReadableDatabase();
		// The stat row is waited for instead of read at once, in case the launch is stored after
		// the click returns.
		assertTrue("launch stored", AppStart.settle(() -> ExecStatDbHelper.getRecentStat(db, MAIL) != null));
		RecentStat stat = ExecStatDbHelper.getRecentStat(db, MAIL);
		// The stored exec time must lie within a minute of now: a launch two seconds ago passes, a
		// row from an hour ago fails.
		assertTrue("launch time stored", System.currentTimeMillis() - stat.getExecTime() < 60_000);
	}

	@Test
	public void swipingUpOpensTheDrawerWhoseTabsSwitchAndBackClosesIt() throws Exception {
		assertFalse(activity.viewBinding.vDragEventDispatcher.isShowingSlideView());
		openDrawer();
		assertTrue("drawer open", activity.viewBinding.vDragEventDispatcher.isShowingSlideView());
		// A translation of zero means the drawer sits fully in place, not partly slid.
		assertEquals(0f, drawer.getTranslationY(), 0f);
		assertTrue("all apps tab first", drawer.tabViews[2] instanceof ShortcutPageView);

		// Each of the five tab buttons in turn must show its own tab view and be selected; after
		// the loop tab 4 is current.
		for (int tab = 0; tab < 5; tab++) {
			drawer.tabButtons[tab].performClick();
			assertEquals(View.VISIBLE, drawer.tabViews[tab].getVisibility());
			assertTrue(drawer.tabButtons[tab].isSelected());
		}
		// The all apps tab is hidden as INVISIBLE, not GONE, once another tab is chosen.
		assertEquals(View.INVISIBLE, drawer.tabViews[2].getVisibility());

		activity.onBackPressed();
		assertTrue("drawer closed", AppStart.settle(() -> !activity.viewBinding.vDragEventDispatcher.isShowingSlideView()));
	}

	@Test
	public void allAppsSortByNameAndSwitchToTheScrollingList() throws Exception {
		openDrawer();
		ShortcutPageView pages = (ShortcutPageView) drawer.tabViews[2];
		// After sorting by name, page 0 of the paged view holds all three apps in name order.
		pages.binding.btnSortName.performClick();
		assertEquals(List.of(CAMERA, MAIL, NOTES), keys(pages.pages.get(0)));
		assertTrue(pages.binding.btnSortName.isSelected());

		// Changing mode swaps tabViews[2] for a ShortcutLauncherView, so the tab is read again
		// after the settle rather than reusing pages.
		pages.binding.btnChangeMode.performClick();
		AppStart.settle(() -> drawer.tabViews[2] instanceof ShortcutLauncherView);
		ShortcutLauncherView list = (ShortcutLauncherView) drawer.tabViews[2];
		// The mode switch must also persist list type 0 in the preferences.
		assertEquals(0, AppPrefs.getInstance().getListType());
		List<String> shown = new ArrayList<>();
		// rows holds one list per row; flattening them row by row must give the same name order as
		// the pages did.
		for (Object row : list.rows)
			for (Object item : (List<?>) row)
				shown.add(((com.peltazo.widelauncher.data.LauncherItem) item).getKey());
		assertEquals(List.of(CAMERA, MAIL, NOTES), shown);
	}

	/** The app keys that the search results list. */
	List<String> foundKeys() {
		// Results without palette objects are skipped; the keys of the rest are joined in result
		// order, so duplicates across sections stay.
		List<String> found = new ArrayList<>();
		for (Object result : drawer.searchResults)
			if (((SearchResult) result).getPaletteObjects() != null)
				found.addAll(keys(((SearchResult) result).getPaletteObjects()));
		return found;
	}

	@Test
	public void searchAppsCommandFindsAppsByPartOfTheirName() throws Exception {
		// Command event 1114 with "search_apps" opens the drawer straight into search-only mode,
		// without a swipe.
		EventDispatcher.getInstance().dispatchEvent(1114, "search_apps");
		assertTrue("drawer open", AppStart.settle(() -> activity.viewBinding.vDragEventDispatcher.isShowingSlideView()));
		assertTrue(drawer.isSearchOnlyMode());

		// "ai" lies inside "Mail" but not at its start and not in "Camera", so finding only Mail
		// shows a match on part of the name.
		drawer.binding.etSearch.setText("ai");
		assertTrue(AppStart.settle(() -> foundKeys().contains(MAIL)));
		assertFalse(foundKeys().contains(CAMERA));
		assertEquals(View.VISIBLE, drawer.binding.flSearchResult.getVisibility());

		// With the query cleared the results fall back to two entries, which the assertion message
		// names as the history header and the chips.
		drawer.binding.etSearch.setText("");
		AppStart.settle(() -> drawer.searchResults.size() == 2);
		assertEquals("history header and chips", 2, drawer.searchResults.size());
	}

	@Test
	public void aFoundAppShowsInTheSearchResultsAndATapOnItStartsIt() throws Exception {
		EventDispatcher.getInstance().dispatchEvent(1114, "search_apps");
		AppStart.settle(() -> activity.viewBinding.vDragEventDispatcher.isShowingSlideView());
		drawer.binding.etSearch.setText("ai");
		// The icon is searched for under the result list itself, so an icon elsewhere in the
		// drawer does not count.
		assertTrue("Mail listed", AppStart.settle(() -> icon(drawer.binding.searchResultList, MAIL) != null));
		ShortCutView mail = icon(drawer.binding.searchResultList, MAIL);
		android.graphics.Rect shown = new android.graphics.Rect();
		// The icon must be fully on screen: its visible rectangle's height equals its own, so a
		// row clipped by the list edge fails.
		assertTrue("Mail on screen", mail.isShown() && mail.getGlobalVisibleRect(shown) && shown.height() == mail.getHeight());

		// A raw down and up on the image, rather than performClick, sends the tap through the same
		// touch handling a finger would.
		AppStart.touch(mail.shortCutImage, MotionEvent.ACTION_DOWN, 0, 0);
		AppStart.touch(mail.shortCutImage, MotionEvent.ACTION_UP, 0, 0);
		AppStart.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.example.mail.MailActivity", started.getComponent().getClassName());
	}

	@Test
	public void appsHiddenInSettingsLeaveTheDrawerAndShowInTheHiddenAppsList() throws Exception {
		// Command "setting" opens the settings screen, whose hide app button then opens the hidden
		// apps popup in edit mode.
		EventDispatcher.getInstance().dispatchEvent(1114, "setting");
		AppStart.settle(() -> activity.findViewById(R.id.btn_hide_app) != null);
		activity.findViewById(R.id.btn_hide_app).performClick();
		AppStart.settle(() -> AppStart.findPopup(activity, HiddenAppsPopupView.class) != null);
		HiddenAppsPopupView settings = AppStart.findPopup(activity, HiddenAppsPopupView.class);
		assertFalse(settings.readOnly);
		// Mail is marked in the popup's selection map directly, and saveSelection stores it before
		// dismiss; dismissing first would drop the choice.
		settings.selectedKeys.put(MAIL, Boolean.TRUE);
		settings.saveSelection();
		settings.dismiss();
		AppStart.settle(() -> AppStart.findPopup(activity, HiddenAppsPopupView.class) == null);
		// Back closes the settings screen so that the home can take the swipe in openDrawer.
		activity.onBackPressed();
		AppStart.settle(() -> !activity.getPopupController().hasPopupView());
		assertTrue(AppPrefs.getInstance().isHiddenApp(MAIL));

		openDrawer();
		// With Mail hidden, the first page keeps only Camera and Notes, still in their order.
		assertEquals(List.of(CAMERA, NOTES), keys(((ShortcutPageView) drawer.tabViews[2]).pages.get(0)));

		// The "hidden_apps" command opens the same popup read-only, listing just the one hidden
		// app by its component.
		EventDispatcher.getInstance().dispatchEvent(1114, "hidden_apps");
		AppStart.settle(() -> AppStart.findPopup(activity, HiddenAppsPopupView.class) != null);
		HiddenAppsPopupView hidden = AppStart.findPopup(activity, HiddenAppsPopupView.class);
		assertTrue(hidden.readOnly);
		assertEquals(1, hidden.appInfoList.size());
		assertEquals("com.example.mail", hidden.appInfoList.get(0).getComponentName().getPackageName());
	}

	@Test
	public void installedAppJoinsTheDrawerAndAnUninstalledOneLeavesIt() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The app is registered with the package manager before the broadcast, so the launcher
		// finds its activity when the broadcast makes it look.
		AppStart.installApp(app, new ComponentName("com.example.maps", "com.example.maps.MapsActivity"), "Maps");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
		String key = "com.example.maps_com.example.maps.MapsActivity";
		assertTrue("new app in the list", AppStart.settle(() -> LauncherModel.getInstance().findLauncherItem(key) != null));

		// A full removal of Notes must drop its key from the model before the drawer is opened.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.example.notes")));
		AppStart.settle(() -> LauncherModel.getInstance().findLauncherItem(NOTES) == null);
		openDrawer();
		// The new app's key sorts after Mail, since "Maps" follows "Mail" at their third letter.
		assertEquals(List.of(CAMERA, MAIL, key), keys(((ShortcutPageView) drawer.tabViews[2]).pages.get(0)));
	}

	@Test
	public void anAppWhoseUpdateRenamedItsLauncherActivityIsListedOnceAfterTheAppListReloads() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The update replaces Notes' launcher activity with one of another name.
		com.google.common.collect.Multimap<android.os.UserHandle, LauncherActivityInfo> activities =
				ReflectionHelpers.getStaticField(org.robolectric.shadows.ShadowLauncherApps.class, "activityList");
		// Every Notes entry is removed from Robolectric's static ShadowLauncherApps list by
		// reflection, so the old activity vanishes without any removal broadcast.
		activities.values().removeIf(info -> info.getComponentName().getPackageName().equals("com.example.notes"));
		AppStart.installApp(app, new ComponentName("com.example.notes", "com.example.notes.MainActivity"), "Notes");
		// A storage mount reads the app list again.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		// The old key's absence proves the list was read again after the mount broadcast.
		assertTrue("list read again", AppStart.settle(() -> LauncherModel.getInstance().findLauncherItem(NOTES) == null));

		List<String> keys = new ArrayList<>();
		for (com.peltazo.widelauncher.data.LauncherItem item : LauncherModel.getInstance().getAllAppsItems())
			keys.add(item.getKey());
		// Exactly one entry for the new activity: none would mean it was not picked up, two a
		// duplicate from the reload.
		assertEquals(1, java.util.Collections.frequency(keys, "com.example.notes_com.example.notes.MainActivity"));
	}

	/** The item menu that a long press on the icon's image opens, with a press and hold as the user does. */
	ItemMenuPopup2 longPress(ShortCutView icon) throws Exception {
		// The finger stays down until the menu appears, as in a press and hold; the up comes only
		// after, and the result is null if the menu never shows.
		AppStart.touch(icon.shortCutImage, MotionEvent.ACTION_DOWN, 0, 0);
		AppStart.settle(() -> AppStart.findPopup(activity, ItemMenuPopup2.class) != null);
		AppStart.touch(icon.shortCutImage, MotionEvent.ACTION_UP, 0, 0);
		return AppStart.findPopup(activity, ItemMenuPopup2.class);
	}

	@Test
	public void itemMenuOfAnAppOpensItsAppInfoAndItsUninstall() throws Exception {
		openDrawer();
		// Menu items are found by their ItemMenuType tag inside the menu panel, then tapped.
		AppStart.tap(longPress(icon(drawer.tabViews[2], MAIL)).menuPanel.findViewWithTag(ItemMenuType.AppInfo));
		AppStart.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// App info is the system details settings screen for the app's package URI.
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.example.mail", details.getDataString());

		// A second long press opens the menu again to reach the uninstall item, which must start
		// ACTION_DELETE for the same package.
		AppStart.tap(longPress(icon(drawer.tabViews[2], MAIL)).menuPanel.findViewWithTag(ItemMenuType.Uninstall));
		AppStart.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.mail", delete.getDataString());
	}

	@Test
	public void anAppDraggedFromTheCustomOrderDrawerOntoMoveToHomeClosesTheDrawer() throws Exception {
		openDrawer();
		((ShortcutPageView) drawer.tabViews[2]).binding.btnCustom.performClick();
		// The icon is looked up again after the switch, since custom mode may rebuild the page.
		assertTrue("custom order", AppStart.settle(() -> AppPrefs.getInstance().isCustomMode() && icon(drawer.tabViews[2], MAIL) != null));
		ShortCutView mail = icon(drawer.tabViews[2], MAIL);
		// A long press then a move of 80 by 80 pixels starts the drag that the dragging flag
		// reports.
		AppStart.longPress(mail.shortCutImage);
		AppStart.touch(mail.shortCutImage, MotionEvent.ACTION_MOVE, 80, 80);
		assertTrue("dragging", mail.dragging);

		// The drop on the move to home button comes before the up, so the release ends a drag
		// already over that target.
		AppStart.dropOn(activity.findViewById(R.id.btn_move_to_home), mail);
		AppStart.touch(mail.shortCutImage, MotionEvent.ACTION_UP, 80, 80);
		assertTrue("drawer closed", AppStart.settle(() -> !activity.viewBinding.vDragEventDispatcher.isShowingSlideView()));
	}

	@Test
	public void resetLauncherInSettingsClearsThisDefaultHomeAndOpensTheHomeSettings() throws Exception {
		android.content.IntentFilter home = new android.content.IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// This launcher is first made the preferred home, so the reset has a default to clear.
		activity.getPackageManager().addPreferredActivity(home, android.content.IntentFilter.MATCH_CATEGORY_EMPTY, null,
				new ComponentName(activity, MainActivity.class));
		EventDispatcher.getInstance().dispatchEvent(1114, "setting");
		AppStart.settle(() -> activity.findViewById(R.id.btn_reset_launcher) != null);
		activity.findViewById(R.id.btn_reset_launcher).performClick();
		AppStart.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_HOME_SETTINGS, settings.getAction());
		// getPreferredActivities returns the number of preferred activities for the package; zero
		// means the default was cleared.
		assertEquals(0, activity.getPackageManager().getPreferredActivities(new ArrayList<>(), new ArrayList<>(), activity.getPackageName()));
	}

	@Test
	public void screenSettingsSheetChangesTheRoomsIconSizeAndShapeAndSavesThemOnClose() throws Exception {
		// Command "screen_setting" opens the sheet for icon size and shape.
		EventDispatcher.getInstance().dispatchEvent(1114, "screen_setting");
		AppStart.settle(() -> AppStart.findPopup(activity, com.peltazo.widelauncher.popups.IconPackPopup2.class) != null);
		com.peltazo.widelauncher.popups.IconPackPopup2 sheet = AppStart.findPopup(activity, com.peltazo.widelauncher.popups.IconPackPopup2.class);
		sheet.findViewById(R.id.btn_size_large).performClick();
		sheet.findViewById(R.id.btn_shape_round).performClick();
		assertTrue(sheet.findViewById(R.id.btn_size_large).isSelected());
		// Back closes the sheet, and only then are the choices checked on the current room.
		activity.onBackPressed();
		AppStart.settle(() -> AppStart.findPopup(activity, com.peltazo.widelauncher.popups.IconPackPopup2.class) == null);

		// Size 2 and shape 0 are the values the room must hold for the large and round buttons
		// clicked.
		assertEquals(2, app.launcher.MyProfile.getRooms().getCurrentRoomInfo().getIconSize());
		assertEquals(0, app.launcher.MyProfile.getRooms().getCurrentRoomInfo().getIconShape());
	}

	/** The room's items that hold that value under that key of their data. */
	static int roomItemsWith(String key, String value) {
		// Counts the current room's items whose string data under key equals value; calling equals
		// on value lets items without that key, returning null, simply not count.
		int count = 0;
		for (com.peltazo.widelauncher.pet.data.RoomItemInfo item : app.launcher.MyProfile.getRooms().getCurrentRoomInfo().getItemInfos())
			if (value.equals(item.getStringItemData(key)))
				count++;
		return count;
	}

	@Test
	public void pinnedShortcutRequestsAndLegacyInstallBroadcastsLandOnTheRoom() throws Exception {
		android.content.pm.ShortcutInfo compose = new android.content.pm.ShortcutInfo.Builder(activity, "compose")
				.setShortLabel("Compose").setIntent(new Intent(Intent.ACTION_VIEW)).build();
		// IPinItemRequest is a hidden interface, so it is loaded by name and answered by a proxy:
		// getShortcutInfo gives the compose shortcut, accept and isValid give true, every other
		// call null.
		Class<?> inner = Class.forName("android.content.pm.IPinItemRequest");
		Object request = java.lang.reflect.Proxy.newProxyInstance(inner.getClassLoader(), new Class<?>[] { inner },
				(proxy, method, args) -> method.getName().equals("getShortcutInfo") ? compose
						: method.getName().equals("accept") || method.getName().equals("isValid") ? Boolean.TRUE : null);
		// PinItemRequest has no public constructor, so it is built by reflection around the proxy
		// as a shortcut request.
		LauncherApps.PinItemRequest pin = ReflectionHelpers.callConstructor(LauncherApps.PinItemRequest.class,
				ClassParameter.from(inner, request), ClassParameter.from(int.class, LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT));
		// onNewIntent is called by reflection with the confirm pin shortcut action carrying the
		// request in the standard LauncherApps extra.
		ReflectionHelpers.callInstanceMethod(activity, "onNewIntent", ClassParameter.from(Intent.class,
				new Intent("android.content.pm.action.CONFIRM_PIN_SHORTCUT").putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST, pin)));
		// Exactly one room item must carry id "compose", so a doubled placement fails too.
		assertTrue("pinned shortcut placed", AppStart.settle(() -> roomItemsWith("id", "compose") == 1));

		// The legacy broadcast carries only the shortcut's target intent; the placed item is
		// matched by its "ul" data holding that intent's tel URI.
		Intent legacy = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123")));
		RuntimeEnvironment.getApplication().sendBroadcast(legacy);
		assertTrue("legacy shortcut placed", AppStart.settle(() -> roomItemsWith("ul", "tel:123") == 1));
	}

	@Test
	public void aMissingIconPackIsPromptedAndOfferedForInstallAndClearedBackToTheSystemIcons() throws Exception {
		com.peltazo.widelauncher.IconPackInfo pack = new com.peltazo.widelauncher.IconPackInfo();
		pack.packageName = "com.example.iconpack";
		pack.label = "Pack";
		// The room is given a pack whose package is not installed, so dispatching event 1215
		// brings up the download prompt.
		app.launcher.MyProfile.getRooms().getCurrentRoomInfo().setIconPack(pack);
		EventDispatcher.getInstance().dispatchEvent(1215, null);
		AppStart.settle(() -> AppStart.findPopup(activity, popup.DialogPopupView.class) != null);
		popup.DialogPopupView prompt = AppStart.findPopup(activity, popup.DialogPopupView.class);
		assertEquals(activity.getString(R.string.need_download_icon_pack), prompt.message);
		// The OK button's id comes from the dialog's own config rather than a fixed resource id.
		prompt.findViewById(prompt.config.getButtonId(popup.DialogButton.OK)).performClick();
		AppStart.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Accepting opens the market details link for the pack's package name.
		assertEquals("market://details?id=com.example.iconpack",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		EventDispatcher.getInstance().dispatchEvent(1114, "screen_setting");
		AppStart.settle(() -> AppStart.findPopup(activity, com.peltazo.widelauncher.popups.IconPackPopup2.class) != null);
		com.peltazo.widelauncher.popups.IconPackPopup2 sheet = AppStart.findPopup(activity, com.peltazo.widelauncher.popups.IconPackPopup2.class);
		// While the pack is missing, the sheet shows its download row.
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_download_icon_pack).getVisibility());

		// Clearing must null the room's pack, hide the download row and label the current pack as
		// the system icons.
		sheet.findViewById(R.id.btn_clear_icon_pack).performClick();
		assertEquals(null, app.launcher.MyProfile.getRooms().getCurrentRoomInfo().getIconPack());
		assertEquals(View.GONE, sheet.findViewById(R.id.ll_download_icon_pack).getVisibility());
		assertEquals(activity.getString(R.string.setting_icon_pack_system), ((android.widget.TextView) sheet.findViewById(R.id.tv_current_icon_pack)).getText().toString());
	}

	/** Installs the test icon pack app: its theme activity, and its resources from target/iconpack.apk (src/test/iconpack). */
	static void installIconPack() throws Exception {
		ComponentName themes = new ComponentName("com.example.iconpack", "com.example.iconpack.Themes");
		android.content.pm.ActivityInfo info = AppStart.installApp(RuntimeEnvironment.getApplication(), themes, "Pack");
		// Both source directories point at the built apk, so the pack's resources are read from
		// that file.
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = new java.io.File("target/iconpack.apk").getAbsolutePath();
		android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
		// The activity is registered under this theme category so that a query for activities with
		// it returns the pack.
		filter.addCategory("com.anddoes.launcher.THEME");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(themes, filter);
	}

	/** The colour at the centre of the icon that the app's icon view shows, or 0 while it shows none. */
	static int iconColour(ShortCutView icon) {
		// Any drawable that is not a BitmapDrawable, null included, gives 0, so an icon still
		// loading never matches the expected pack pixel.
		android.graphics.drawable.Drawable shown = icon.shortCutImage.getDrawable();
		if (!(shown instanceof android.graphics.drawable.BitmapDrawable))
			return 0;
		android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) shown).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void iconPackChosenInTheScreenSettingsDrawsTheAppIconsAndClearingItBringsBackTheAppsOwn() throws Exception {
		installIconPack();
		ShortCutView mail = icon(drawer.tabViews[2], MAIL);
		// The app's own centre pixel is taken before any pack, to compare against once the pack is
		// cleared.
		int own = iconColour(mail);
		EventDispatcher.getInstance().dispatchEvent(1114, "screen_setting");
		AppStart.settle(() -> AppStart.findPopup(activity, com.peltazo.widelauncher.popups.IconPackPopup2.class) != null);
		com.peltazo.widelauncher.popups.IconPackPopup2 sheet = AppStart.findPopup(activity, com.peltazo.widelauncher.popups.IconPackPopup2.class);
		// The sheet finds packs in the background, so the test waits for exactly one, the test
		// pack.
		assertTrue("packs found", AppStart.settle(() -> sheet.iconPacks != null && sheet.iconPacks.size() == 1));
		sheet.findViewById(R.id.btn_change_icon_pack).performClick();
		AppStart.settle(() -> AppStart.findPopup(activity, com.peltazo.widelauncher.popups.IconPackPopup.class) != null);
		com.peltazo.widelauncher.popups.IconPackPopup chooser = AppStart.findPopup(activity, com.peltazo.widelauncher.popups.IconPackPopup.class);
		// The system icons first, then the pack.
		chooser.packListView.getChildAt(1).findViewById(R.id.tv_item_name).performClick();
		// The centre pixel must become 0xFFFF00FF, the value the test pack's icon is expected to
		// give.
		assertTrue("pack's icon", AppStart.settle(() -> iconColour(mail) == 0xFFFF00FF));
		assertEquals("com.example.iconpack", app.launcher.MyProfile.getRooms().getCurrentRoomInfo().getIconPack());
		activity.onBackPressed();
		// Waits both for the chooser to close and for the sheet to show the pack's label, since
		// the label may update after the close.
		AppStart.settle(() -> AppStart.findPopup(activity, com.peltazo.widelauncher.popups.IconPackPopup.class) == null
				&& "Pack".equals(((android.widget.TextView) sheet.findViewById(R.id.tv_current_icon_pack)).getText().toString()));
		assertEquals("Pack", ((android.widget.TextView) sheet.findViewById(R.id.tv_current_icon_pack)).getText().toString());

		sheet.findViewById(R.id.btn_clear_icon_pack).performClick();
		// Clearing must bring back the exact pixel captured before the pack was chosen.
		assertTrue("app's own icon", AppStart.settle(() -> iconColour(mail) == own));
		assertEquals(null, app.launcher.MyProfile.getRooms().getCurrentRoomInfo().getIconPack());
	}

	@Test
	public void installingTheRoomsMissingIconPackPromptsToReloadTheIconsWithIt() throws Exception {
		com.peltazo.widelauncher.IconPackInfo pack = new com.peltazo.widelauncher.IconPackInfo();
		pack.packageName = "com.example.iconpack";
		// The room names the pack before it is installed, so the install broadcast finds a room
		// waiting for it.
		app.launcher.MyProfile.getRooms().getCurrentRoomInfo().setIconPack(pack);
		installIconPack();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.iconpack")));
		assertTrue("reload prompt", AppStart.settle(() -> AppStart.findPopup(activity, popup.DialogPopupView.class) != null));
		assertEquals(activity.getString(R.string.reload_icon_pack), AppStart.findPopup(activity, popup.DialogPopupView.class).message);
		// Confirming the reload prompt must load the pack into the icon cache under that package.
		AppStart.confirm(activity);
		assertTrue("pack applied", app.launcher.IconCache.getInstance().isIconPack());
		assertEquals("com.example.iconpack", app.launcher.IconCache.getInstance().iconPack.getIconPackPackageName());
	}

	/** Search rule: a hidden app is found only in its own section, after the visible apps. */
	@Test
	public void searchListsAHiddenAppOnlyInTheHiddenAppsSection() throws Exception {
		// Mail is hidden through the preferences directly, without the settings screen.
		AppPrefs.getInstance().setHiddenApp(MAIL);
		EventDispatcher.getInstance().dispatchEvent(1114, "search_apps");
		AppStart.settle(() -> activity.viewBinding.vDragEventDispatcher.isShowingSlideView());
		// "a" matches both Mail and Camera, so both sections have something to list.
		drawer.binding.etSearch.setText("a");
		assertTrue(AppStart.settle(() -> foundKeys().contains(MAIL)));

		// Expected layout: a visible apps header, the visible apps without Mail, a hidden apps
		// header, then Mail alone.
		List<SearchResult> results = drawer.searchResults;
		assertEquals(activity.getString(R.string.list_type_apps), results.get(0).getName());
		assertTrue(keys(results.get(1).getPaletteObjects()).contains(CAMERA));
		assertFalse(keys(results.get(1).getPaletteObjects()).contains(MAIL));
		assertEquals(activity.getString(R.string.list_type_hiddenapps), results.get(2).getName());
		assertEquals(List.of(MAIL), keys(results.get(3).getPaletteObjects()));
	}

	/** The phone's contacts: one, Émile with his number. */
	public static class AccentedContacts extends WidgetsTest.Contacts {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes its columns from the caller's projection and gets one row whatever
			// the query; the four values assume a four-column projection in that order.
			MatrixCursor rows = new MatrixCursor(projection);
			rows.addRow(new Object[] { 8L, "555-0101", "Émile", null });
			return rows;
		}
	}

	@Test
	public void searchFindsAContactByHisNameAsStored() throws Exception {
		// The provider is registered under the contacts authority, so the search's contact queries
		// reach it.
		Robolectric.setupContentProvider(AccentedContacts.class, ContactsContract.AUTHORITY);
		EventDispatcher.getInstance().dispatchEvent(1114, "search_apps");
		AppStart.settle(() -> activity.viewBinding.vDragEventDispatcher.isShowingSlideView());
		// The query is the name exactly as stored, accent included, and must match a palette
		// object's search keyword.
		drawer.binding.etSearch.setText("Émile");
		assertTrue("Émile listed", AppStart.settle(() -> {
			for (Object result : drawer.searchResults)
				if (((SearchResult) result).getPaletteObjects() != null)
					for (Object found : ((SearchResult) result).getPaletteObjects())
						if ("Émile".equals(((PaletteObject) found).getSearchKeyword()))
							return true;
			return false;
		}));
	}

	@Test
	public void defaultHomeButtonOfTheRoomsViewOpensTheHomeChooserAndTheHomeSettings() throws Exception {
		// Event 1199 opens the rooms view, whose default home button shows while another home is
		// the default.
		EventDispatcher.getInstance().dispatchEvent(1199, null);
		AppStart.settle(() -> AppStart.findPopup(activity, com.peltazo.widelauncher.popups.RoomScreenView.class) != null);
		// The button that the rooms view shows while another home is the default.
		AppStart.findPopup(activity, com.peltazo.widelauncher.popups.RoomScreenView.class).defaultLauncherButton.performClick();
		AppStart.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

		List<String> started = new ArrayList<>();
		// All started activities are drained, each labelled with its action and a home marker, so
		// the home chooser and the home settings may come in either order.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
			started.add(next.getAction() + (next.hasCategory(Intent.CATEGORY_HOME) ? " home" : ""));
		assertTrue(started.toString(), started.contains(Intent.ACTION_MAIN + " home"));
		assertTrue(started.toString(), started.contains(android.provider.Settings.ACTION_HOME_SETTINGS));
		// The stand-in home that made the saved default incomplete is back to its manifest state.
		assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, activity.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(activity, FakeHomeActivity.class)));
	}
}
