/*
 * Robolectric tests that drive the tile home the way a user would, through long presses, touches,
 * drag events and package broadcasts, and then check both the views on the page and the model
 * behind them. Each test starts from AppStart.startTileHome and reaches into singletons
 * (TileLauncherManager, AppPrefs, EventDispatcher, PersistentStore), so a page's content is read
 * from the model with objectCount while find walks the view tree for what actually shows.
 * Placement and redraw land on later main-thread turns, so most checks poll with AppStart.settle
 * rather than assert at once. The helpers build on one another: dragFromDrawer opens the drawer
 * through event 1114 and drops an item onto a target, placeNote and placePalette put an item on
 * the shown page, and savedPlace reads the page file back to prove that a change was written out.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import com.peltazo.widelauncher.popups.FilterPopup;
import com.peltazo.widelauncher.popups.PhotoSelectPopup;
import org.robolectric.android.controller.ActivityController;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.os.UserHandle;
import android.net.Uri;
import android.app.ActivityManager;
import android.os.BatteryManager;
import app.widget.PerfMonWidget;
import android.content.ClipData;
import android.os.Looper;
import android.view.DragEvent;
import java.time.Duration;
import org.robolectric.shadows.DragEventBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.Predicate;

import app.launcher.AppPrefs;
import app.launcher.TileLauncherManager;
import app.launcher.editor.TileHomeFragment;
import app.launcher.palette.BasePaletteView;
import app.launcher.shortcut2.ShortCutView;
import app.launcher.palette2.FolderDropPalette;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import app.persistence.PersistentStore;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;
import com.peltazo.widelauncher.popups.ItemMenuAction;
import com.peltazo.widelauncher.popups.ItemMenuPopup;
import com.peltazo.widelauncher.popups.ItemMenuPopup2;
import com.peltazo.widelauncher.popups.SearchLauncherView;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import app.widget.ClockWidget;
import com.peltazo.widelauncher.launcher.object.Widget;
import app.palette.PaletteWidget2;
import popup.DialogPopupView;
import com.peltazo.widelauncher.popups.FolderPopupView;
import com.peltazo.widelauncher.launcher.object.Folder;
import app.folder.FolderView;
import com.peltazo.widelauncher.popups.ColorPickerPopup;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.popups.ChangeWidgetSizePopup;
import com.peltazo.widelauncher.popups.ItemMenuType;
import com.peltazo.widelauncher.popups.IconPackPopup2;
import com.peltazo.widelauncher.popups.IconSelectPopup;
import com.peltazo.widelauncher.popups.SelectShortcutPopup;
import com.peltazo.widelauncher.popups.SettingPopup;
import com.peltazo.widelauncher.data.ImageSrc;
import com.qualavik.appframework.pattern.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The tile home's jobs, from the start of a user whose home is the tile pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TileHomeTest {
	static int objectCount(int page) {
		// Counts the model's objects on that page, not its views, so it changes as soon as the
		// manager's palette does, before any view is laid out.
		return TileLauncherManager.getInstance().getPalette(page).getPaletteObjects().size();
	}

	static void pageMenu(MainActivity activity, View thumbnail, ItemMenuAction action) throws Exception {
		// The long press is followed by an up touch so the gesture ends as a lifted finger would
		// end it; the popup is looked up only after that.
		AppStart.longPress(thumbnail);
		AppStart.touch(thumbnail, MotionEvent.ACTION_UP, 0, 0);
		ItemMenuPopup menu = AppStart.findPopup(activity, ItemMenuPopup.class);
		AppStart.check(menu != null, "page menu");
		ViewGroup rows = menu.binding.llMenuPanel;
		// Every row whose tag is the action is clicked, not just the first; the tag is compared
		// with ==, which holds for enum constants.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i).getTag() == action)
				rows.getChildAt(i).performClick();
		}
		// The result of this wait is not asserted, so a menu that stays open does not fail the
		// helper itself; the caller's next check does.
		AppStart.settle(() -> AppStart.findPopup(activity, ItemMenuPopup.class) == null);
	}

	/** The page view of the tile page shown. */
	static FolderDropPalette pageView(TileHomeFragment tiles) {
		// The shown page's palette object is the tag of its view, so findViewWithTag returns that
		// page's view; no match gives null and any other view type fails the cast.
		return (FolderDropPalette) tiles.pager.findViewWithTag(TileLauncherManager.getInstance().getPalette(tiles.pager.getCurrentItem()));
	}

	/** A shared note (event 1120) placed on the tile page shown: its view, once it shows. */
	static BasePaletteView placeNote(TileHomeFragment tiles) throws Exception {
		EventDispatcher.getInstance().dispatchEvent(1120, "Shopping list");
		// settle only reports whether the condition came true, so the view is looked up again to
		// return it.
		assertTrue(AppStart.settle(() -> find(pageView(tiles), BasePaletteView.class, v -> v.getPaletteObject() instanceof Control) != null));
		return find(pageView(tiles), BasePaletteView.class, v -> v.getPaletteObject() instanceof Control);
	}

	/** The first view under root of that type that shows on screen and matches. */
	static <T extends View> T find(View root, Class<T> type, Predicate<T> matches) {
		// The root is tested before its children, a depth-first pre-order walk, so an outer match
		// wins over a nested one. isShown also checks every ancestor, so views under a hidden
		// parent are visited but never returned.
		if (type.isInstance(root) && root.isShown() && matches.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, matches);
				if (found != null)
					return found;
			}
		}
		// Null when nothing under root matches, including when root is a plain view that fails the
		// test.
		return null;
	}

	static BasePaletteView shortcutView(View root, String packageName) {
		// String.valueOf turns a null srcId into the text "null" instead of throwing; the check is
		// a prefix match on the package name.
		return find(root, BasePaletteView.class, v -> v.getPaletteObject() instanceof ShortCut
				&& String.valueOf(v.getPaletteObject().getSrcId()).startsWith(packageName));
	}

	/** The app held in the drawer (cmd all_apps), its first-use guide closed on the first open, and dropped dx, dy px from target's centre. */
	static void dragFromDrawer(MainActivity activity, String packageName, View target, float dx, float dy) throws Exception {
		// Drawer tab 2 holds the apps. Since find tests its root first, shortcutView(v,
		// packageName) returns v itself when v is that app's shortcut, so the identity check keeps
		// the shortcut view and not some view nested in it.
		dragFromDrawer(activity, 2, v -> shortcutView(v, packageName) == v, target, dx, dy);
	}

	/** The same for the first item of that drawer tab that matches. */
	static BasePaletteView dragFromDrawer(MainActivity activity, int tab, Predicate<BasePaletteView> item, View target, float dx, float dy) throws Exception {
		EventDispatcher.getInstance().dispatchEvent(1114, "all_apps");
		// The slide view holds the drawer; without this wait the search below would run on an
		// empty popup.
		assertTrue("drawer", AppStart.settle(() -> activity.viewBinding.vDragEventDispatcher.isShowingSlideView()));
		// The guide dialog only shows on the first open, so it is confirmed only when present and
		// repeated drawer drags in one test still work.
		if (AppStart.findPopup(activity, DialogPopupView.class) != null)
			AppStart.confirm(activity);
		SearchLauncherView drawer = find(activity.launcherPopupView, SearchLauncherView.class, v -> true);
		// The tab index picks the list; an index past tabButtons throws.
		drawer.tabButtons[tab].performClick();
		assertTrue("drawer item", AppStart.settle(() -> find(drawer, BasePaletteView.class, item) != null));
		BasePaletteView app = find(drawer, BasePaletteView.class, item);
		// A long press arms the drag and the move of 80, 80 px starts it; the assertion below
		// proves the view took the drag before the drop is sent.
		AppStart.longPress(app);
		AppStart.touch(app, MotionEvent.ACTION_MOVE, 80, 80);
		assertTrue("dragging", app.dragging);
		AppStart.dropOn(target, app, dx, dy);
		// The up touch ends the gesture that began with the long press, after the drop has been
		// handled.
		AppStart.touch(app, MotionEvent.ACTION_UP, 80, 80);
		// Returned for callers that need the drawer view; the package-name overload drops it.
		return app;
	}

	@Test
	public void aNewAppAndAnAppDraggedFromTheDrawerArePlacedOnTheTilePage() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		// Read once at the start, so later changes to the home index do not move this value.
		int home = AppPrefs.getInstance().getPageHomeIndex();

		// A new app's shortcut goes on the home page by itself.
		AppStart.installApp(activity.getApplication(), new ComponentName("com.example.maps", "com.example.maps.MapsActivity"), "Maps");
		// Installing the app alone does not place it; the package-added broadcast is what the home
		// reacts to.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
		// One object means the home page starts empty in this setup and holds only the new
		// shortcut.
		assertTrue("new app placed", AppStart.settle(() -> objectCount(home) == 1));
		assertTrue(AppStart.settle(() -> shortcutView(pageView(tiles), "com.example.maps") != null));

		// Mail, held in the drawer and dragged onto the page.
		dragFromDrawer(activity, "com.example.mail", pageView(tiles), -200, -300);
		// The drop is 200 px left of and 300 px above the page's centre, and the count going to 2
		// shows Mail was added beside Maps, not merged with it.
		assertTrue("dropped", AppStart.settle(() -> objectCount(home) == 2));
		assertTrue(AppStart.settle(() -> shortcutView(pageView(tiles), "com.example.mail") != null));
	}

	@Test
	public void backOpensThePageGalleryWhereThePagesAreManaged() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		int home = AppPrefs.getInstance().getPageHomeIndex();
		// A note shared into the app lands on the home page.
		EventDispatcher.getInstance().dispatchEvent(1120, "Shopping list");
		// Asserted straight after the dispatch with no wait, so the note enters the page model
		// during the dispatch itself.
		assertEquals(1, objectCount(home));

		activity.onBackPressed();
		// Read after the back press, once the fragment has the gallery to show.
		PaletteGalleryView gallery = tiles.galleryView;
		assertTrue("gallery shown", AppStart.settle(() -> !gallery.isHiddenOrHiding()));

		// Set as home.
		pageMenu(activity, gallery.pageContainer.getChildAt(3), ItemMenuAction.SetAsHome);
		// Thumbnail children follow page order, so child 3 is page 3 and Set as home moves the
		// home index there.
		assertEquals(3, AppPrefs.getInstance().getPageHomeIndex());

		// Swap: the note's page's thumbnail, held, then dragged onto page 5's.
		View from = gallery.pageContainer.getChildAt(home);
		// home still holds the old home index captured before Set as home, so this is the
		// thumbnail of the page that holds the note.
		AppStart.longPress(from);
		AppStart.touch(from, MotionEvent.ACTION_MOVE, 100, 100);
		// The string passed as the drop's local state is what marks the drag as a page thumbnail
		// drag.
		AppStart.dropOn(gallery.pageContainer.getChildAt(5), "pgv");
		// This wait is not asserted; the assertEquals after it gives the clearer failure when the
		// swap did not happen.
		AppStart.settle(() -> objectCount(home) == 0);
		assertEquals(0, objectCount(home));
		// The note is now page 5's first object, so the swap moved the content, not just the
		// thumbnails.
		assertTrue(TileLauncherManager.getInstance().getPalette(5).getPaletteObjects().get(0) instanceof Control);

		// Clear page 5, confirmed.
		pageMenu(activity, gallery.pageContainer.getChildAt(5), ItemMenuAction.ClearPage);
		AppStart.confirm(activity);
		// Checked straight after confirming, so the clear acts on the model before the confirm
		// returns.
		assertEquals(0, objectCount(5));

		// A tap on a thumbnail goes to that page and closes the gallery.
		View page4 = gallery.pageContainer.getChildAt(4);
		// A down then an up with no long press between them is a plain tap.
		AppStart.touch(page4, MotionEvent.ACTION_DOWN, 0, 0);
		AppStart.touch(page4, MotionEvent.ACTION_UP, 0, 0);
		assertTrue("gallery closed", AppStart.settle(() -> gallery.isHiddenOrHiding()));
		// The pager shows page 4 because the tapped thumbnail is child 4.
		assertEquals(4, tiles.pager.getCurrentItem());
	}

	@Test
	public void aTouchOnAPageThumbnailCancelledBeforeTheLongPressOpensNoPageMenu() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		activity.onBackPressed();
		PaletteGalleryView gallery = tiles.galleryView;
		assertTrue("gallery shown", AppStart.settle(() -> !gallery.isHiddenOrHiding()));

		View page = gallery.pageContainer.getChildAt(2);
		AppStart.touch(page, MotionEvent.ACTION_DOWN, 0, 0);
		// The cancel arrives before the long-press delay has run out, which is the case under
		// test.
		AppStart.touch(page, MotionEvent.ACTION_CANCEL, 0, 0);
		// The condition is already true, so the call waits on no state; what follows checks that
		// no page menu was created.
		AppStart.settle(() -> true);
		assertEquals(null, AppStart.findPopup(activity, ItemMenuPopup.class));
	}

	@Test
	public void aLongPressedItemShowsItsMenuWhichRemovesIt() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		int home = AppPrefs.getInstance().getPageHomeIndex();
		BasePaletteView note = placeNote(tiles);

		AppStart.longPress(note);
		AppStart.touch(note, MotionEvent.ACTION_UP, 0, 0);
		// An item on the page opens ItemMenuPopup2, unlike the gallery thumbnails, which open
		// ItemMenuPopup.
		ItemMenuPopup2 menu = AppStart.findPopup(activity, ItemMenuPopup2.class);
		assertTrue("item menu", menu != null);
		// Entries of the item menu are found by their ItemMenuType tag.
		View remove = menu.contentView.findViewWithTag(ItemMenuType.RemoveItem);
		AppStart.tap(remove);
		// Both the model and the view must lose the note; the model check comes first.
		assertTrue("removed", AppStart.settle(() -> objectCount(home) == 0));
		assertTrue(AppStart.settle(() -> find(pageView(tiles), BasePaletteView.class, v -> v.getPaletteObject() instanceof Control) == null));
	}

	@Test
	public void aLongTapOnTheTileHomeRunsItsActionTheScreenSettings() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		// The long press lands on the pager itself, not on an item, which is the home's own long
		// tap.
		AppStart.longPress(tiles.pager);
		AppStart.touch(tiles.pager, MotionEvent.ACTION_UP, 0, 0);
		assertTrue("screen settings", AppStart.settle(() -> AppStart.findPopup(activity, IconPackPopup2.class) != null));
	}

	@Test
	public void aLongPressedAppletIsResizedByItsEdgeAndTheNewSizeIsSaved() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		BasePaletteView note = placeNote(tiles);
		// size is the same data object the popup edits, so getCx below only grows if that object
		// is changed in place.
		TilePaletteData size = (TilePaletteData) note.getPaletteObject().getPaletteData();
		// Width in cells from the data and in pixels from the view, both taken before the resize.
		int width = size.getCx(), pixels = note.getWidth();

		AppStart.longPress(note);
		AppStart.touch(note, MotionEvent.ACTION_UP, 0, 0);
		// A long press on an applet also brings up the resize popup, which this test uses instead
		// of the item menu.
		ChangeWidgetSizePopup resize = AppStart.findPopup(activity, ChangeWidgetSizePopup.class);
		assertTrue("resize popup", resize != null);
		// The right edge, dragged two cells to the right.
		View edge = resize.binding.vRightDot;
		AppStart.touch(edge, MotionEvent.ACTION_DOWN, 0, 0);
		// Moving the right dot by two cell widths asks for a width of cx plus 2; the up touch at
		// the same spot ends the drag.
		AppStart.touch(edge, MotionEvent.ACTION_MOVE, 2 * resize.cellWidth, 0);
		AppStart.touch(edge, MotionEvent.ACTION_UP, 2 * resize.cellWidth, 0);
		// Checked without waiting, so the new size is written to the data when the finger lifts;
		// the pixel width follows after layout.
		assertTrue("wider", size.getCx() > width);
		assertTrue("wider on the page", AppStart.settle(() -> note.getWidth() > pixels));
	}

	@Test
	public void anAppletIsRecolouredFromItsItemMenu() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		BasePaletteView note = placeNote(tiles);

		AppStart.longPress(note);
		AppStart.touch(note, MotionEvent.ACTION_UP, 0, 0);
		AppStart.tap(AppStart.findPopup(activity, ItemMenuPopup2.class).contentView.findViewWithTag(ItemMenuType.ChangeColor));
		assertTrue("colour picker", AppStart.settle(() -> AppStart.findPopup(activity, ColorPickerPopup.class) != null));
		ColorPickerPopup picker = AppStart.findPopup(activity, ColorPickerPopup.class);
		// The third swatch in the list; its colour is read back from the picker rather than
		// assumed.
		View colour = picker.colorList.getChildAt(2);
		colour.performClick();
		int picked = picker.getSelectedFirstColor();
		picker.contentView.findViewById(ViewIds.btn_ok).performClick();
		// The colour is kept in the control's parameters under "cl"; 0 is only the default when
		// the key is missing.
		assertEquals(picked, ((Control) note.getPaletteObject()).getParam().getInt("cl", 0));
	}

	@Test
	public void anAppDroppedOnAnAppMakesAFolderThatOpens() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		int home = AppPrefs.getInstance().getPageHomeIndex();
		AppStart.installApp(activity.getApplication(), new ComponentName("com.example.maps", "com.example.maps.MapsActivity"), "Maps");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
		// Maps is placed first so Mail has a shortcut to be dropped on.
		assertTrue(AppStart.settle(() -> shortcutView(pageView(tiles), "com.example.maps") != null));

		dragFromDrawer(activity, "com.example.mail", shortcutView(pageView(tiles), "com.example.maps"), 0, 0);
		// A drop on the centre of another app's shortcut (offset 0, 0) merges both into one
		// folder, so the page goes from one object to one folder.
		assertTrue("folder", AppStart.settle(() -> objectCount(home) == 1
				&& TileLauncherManager.getInstance().getPalette(home).getPaletteObjects().get(0) instanceof Folder));
		Folder folder = (Folder) TileLauncherManager.getInstance().getPalette(home).getPaletteObjects().get(0);
		// The folder holds both apps: Maps, which was on the page, and Mail from the drawer.
		assertEquals(2, folder.getObjects().size());

		// A tap opens it.
		assertTrue(AppStart.settle(() -> find(pageView(tiles), FolderView.class, v -> true) != null));
		FolderView icon = find(pageView(tiles), FolderView.class, v -> true);
		// A down then an up with no long press is the tap that opens the folder.
		AppStart.touch(icon, MotionEvent.ACTION_DOWN, 0, 0);
		AppStart.touch(icon, MotionEvent.ACTION_UP, 0, 0);
		assertTrue("folder open", AppStart.settle(() -> AppStart.findPopup(activity, FolderPopupView.class) != null));
	}

	/** One drag event that the window hands to its views, the finger at x, y. */
	static void drag(View root, int action, float x, float y, Object localState, long ms) {
		// A plain-text clip with empty label and text; only its description goes on every event.
		ClipData clip = ClipData.newPlainText("", "");
		// Clip data is set only on the drop event, as the platform does, while every event carries
		// the description and the dragged view as local state.
		root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(localState)
				.setClipDescription(clip.getDescription()).setClipData(action == DragEvent.ACTION_DROP ? clip : null).build());
		// idleFor moves the main looper clock ahead by ms, so delayed tasks posted by the drag,
		// such as the hold timer at the page edge, run within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void aDraggedItemHeldAtTheEdgeTurnsThePageAndDroppedOnCancelStaysHome() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		int home = AppPrefs.getInstance().getPageHomeIndex();
		BasePaletteView note = placeNote(tiles);
		AppStart.longPress(note);
		AppStart.touch(note, MotionEvent.ACTION_MOVE, 80, 80);
		// The long press plus move starts the drag; the events below stand in for what the window
		// would then deliver.
		assertTrue("dragging", note.dragging);

		View root = note.getRootView();
		// DRAG_STARTED at 0, 0 with 500 ms idle lets the home enter its drag mode before any
		// location arrives.
		drag(root, DragEvent.ACTION_DRAG_STARTED, 0, 0, note, 500);
		// The finger is held 5 px from the right edge at half the height for 900 ms, long enough
		// for the edge timer to turn to the next page.
		drag(root, DragEvent.ACTION_DRAG_LOCATION, root.getWidth() - 5, root.getHeight() / 2f, note, 900);
		// home + 1 is the page right of home, so this needs the home not to be the last page.
		assertEquals(home + 1, tiles.pager.getCurrentItem());
		View cancel = activity.findViewById(ViewIds.btn_cancel_drag);
		assertTrue("drag menu", cancel.isShown());
		// The drop goes to the cancel button's centre, found after the page turn showed the drag
		// menu.
		float[] at = AppStart.centre(cancel);
		drag(root, DragEvent.ACTION_DRAG_LOCATION, at[0], at[1], note, 100);
		drag(root, DragEvent.ACTION_DROP, at[0], at[1], note, 100);
		// DRAG_ENDED follows the drop as the platform sends it; without it the home would not
		// leave its drag state.
		drag(root, DragEvent.ACTION_DRAG_ENDED, at[0], at[1], note, 100);
		AppStart.touch(note, MotionEvent.ACTION_UP, 80, 80);
		AppStart.settle(() -> note.getAlpha() == 1f);
		// The cancelled drop leaves the note on the home page and puts nothing on the page it was
		// dragged to.
		assertEquals(1, objectCount(home));
		assertEquals(0, objectCount(home + 1));
		// The dragged view is dimmed during the drag; alpha back at 1 shows it was restored.
		assertEquals(1f, note.getAlpha(), 0f);
	}

	@Test
	public void aCopyOnlyItemDraggedOntoCancelIsShownAgain() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		BasePaletteView note = placeNote(tiles);
		// Copy-only is set on the model before the drag starts, so the drag treats the note as
		// copy-only from the first touch.
		note.getPaletteObject().setCopyOnly(true);
		AppStart.longPress(note);
		AppStart.touch(note, MotionEvent.ACTION_MOVE, 80, 80);
		assertTrue("dragging", note.dragging);
		// dropOn delivers the drop onto the cancel button with the note as local state.
		AppStart.dropOn(activity.findViewById(ViewIds.btn_cancel_drag), note);
		AppStart.touch(note, MotionEvent.ACTION_UP, 80, 80);
		// The drag state is cleared once the finger lifts after the drop.
		assertFalse("drag over", note.dragging);
		assertEquals(1f, note.getAlpha(), 0f);
	}

	@Test
	public void anAppPaletteDraggedFromTheDrawerIsAddedToThePage() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		int home = AppPrefs.getInstance().getPageHomeIndex();
		// Tab 1 of the drawer holds widget previews; the first shown preview is dragged to the
		// page's centre.
		dragFromDrawer(activity, 1, v -> v.getPaletteObject() instanceof WidgetPreview, pageView(tiles), 0, 0);
		// The page holds a Widget object once the preview is placed, not the WidgetPreview that
		// was dragged.
		assertTrue("palette placed", AppStart.settle(() -> TileLauncherManager.getInstance().getPalette(home).getPaletteObjects().stream().anyMatch(o -> o instanceof Widget)));
		assertTrue(AppStart.settle(() -> find(pageView(tiles), PaletteWidget2.class, v -> true) != null));
		// One palette per drop, and nothing else on its cells.
		assertEquals(1, objectCount(home));
	}

	/** A drawer item that previews the built-in applet of that type. */
	static boolean applet(BasePaletteView v, int cType) {
		// Each check guards the cast after it through the short-circuit &&, so a drawer item of
		// any other kind just gives false.
		return v.getPaletteObject() instanceof WidgetPreview && ((WidgetPreview) v.getPaletteObject()).getProviderInfo() instanceof InternalWidgetProviderInfo
				&& ((InternalWidgetProviderInfo) ((WidgetPreview) v.getPaletteObject()).getProviderInfo()).getcType() == cType;
	}

	@Test
	public void aClockAppletFromTheAppletTabShowsTheTimeAndATapTogglesTwentyFourHours() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		// Tab 3 holds the built-in applets, and 522 is the type this test uses for the clock.
		dragFromDrawer(activity, 3, v -> applet(v, 522), pageView(tiles), 0, 0);
		assertTrue("clock placed", AppStart.settle(() -> find(pageView(tiles), ClockWidget.class, v -> true) != null));
		ClockWidget clock = find(pageView(tiles), ClockWidget.class, v -> true);
		// The pattern asks for digits, any one separator and two digits, so "9:05" and "21.05"
		// both pass.
		assertTrue(clock.timeText.getText().toString().matches(".*\\d+.\\d\\d.*"));
		// The am/pm label shows, so the clock starts in 12-hour mode.
		assertTrue("12 h", clock.ampmText.isShown());

		AppStart.touch(clock, MotionEvent.ACTION_DOWN, 0, 0);
		AppStart.touch(clock, MotionEvent.ACTION_UP, 0, 0);
		// The clock is searched anew rather than reused, so the check holds whether the same view
		// or a new one shows the change.
		assertTrue("24 h", AppStart.settle(() -> find(pageView(tiles), ClockWidget.class, v -> !v.ampmText.isShown()) != null));
		// The mode is kept as a byte under "ap" in the control's parameters; 1 means the 24-hour
		// mode reached by the tap.
		assertEquals(1, find(pageView(tiles), ClockWidget.class, v -> true).getControlParam().getByte("ap", (byte) 0));
	}

	@Test
	public void aMonitorAppletShowsTheBatteryLevelAndTheFreeMemory() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		// A sticky broadcast is kept by the system and handed to any receiver that registers
		// later, so the applet placed below still gets level 30 of scale 50, which is 60%.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 50));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 4 GiB in all and 1 GiB free, which is 25% free.
		memory.totalMem = 4L << 30;
		memory.availMem = 1L << 30;
		// The shadowed ActivityManager returns this memory info to the applet.
		shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);

		dragFromDrawer(activity, 3, v -> applet(v, 517), pageView(tiles), 0, 0);
		assertTrue("monitor placed", AppStart.settle(() -> find(pageView(tiles), PerfMonWidget.class, v -> true) != null));
		PerfMonWidget monitor = find(pageView(tiles), PerfMonWidget.class, v -> true);
		// The battery text is polled since it comes from the broadcast, after the applet
		// registers.
		assertTrue(AppStart.settle(() -> "60%".equals(monitor.binding.tvBatteryPercent.getText().toString())));
		// 1L << 30 bytes is 1.0 G, so the text shows the free share and the free size: 25% and
		// 1.0G.
		assertEquals("25%(1.0G)", monitor.binding.tvMemoryPercent.getText().toString());
	}
	/** A photo of that colour in the gallery, picked in the gallery app that the activity started for it. */
	static void pickFromGallery(MainActivity activity, int color) throws Exception {
		// The photo is added to the media store first, so the URI sent back below points at a real
		// row.
		Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				TestMediaStore.addPhoto("DCIM/Camera/picked.jpg", color, System.currentTimeMillis(), 0, 0));
		// The activity must have asked for a result first; the result below answers that request.
		assertTrue("gallery asked", AppStart.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The gallery's answer is RESULT_OK with the photo's content URI as the intent's data.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
	}

	@Test
	public void aPhotoPickedByChangePhotoBecomesTheSystemWallpaper() throws Exception {
		ActivityController<MainActivity> home = AppStart.startTileHome();
		MainActivity activity = home.get();
		// The intent goes straight to newIntent, with no pause and resume around it.
		home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wlauncher://change_photo")));
		assertTrue("photo menu", AppStart.settle(() -> AppStart.findPopup(activity, PhotoSelectPopup.class) != null));
		// The first entry of the photo menu is the one that leads to the gallery pick.
		AppStart.findPopup(activity, PhotoSelectPopup.class).tagMenu.selectMenuIndex(0);
		pickFromGallery(activity, 0xFF3080C0);

		WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
		// The system wallpaper is set on a later main-thread turn, so its bitmap is polled.
		assertTrue("wallpaper set", AppStart.settle(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null));
		Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// Cropped to the home's size.
		View screen = activity.viewBinding.vDragEventDispatcher;
		// The wallpaper is cropped to the size of the home's root view, width and height alike.
		assertEquals(screen.getWidth(), wallpaper.getWidth());
		assertEquals(screen.getHeight(), wallpaper.getHeight());
		// No popup left means the loading indicator shown while the wallpaper was set has closed.
		assertTrue("loading closed", AppStart.settle(() -> !activity.getPopupController().hasPopupView()));
	}

	@Test
	public void aClockAppletsBackgroundIsChangedToACroppedPhotoFromItsItemMenu() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		dragFromDrawer(activity, 3, v -> applet(v, 522), pageView(tiles), 0, 0);
		assertTrue("clock placed", AppStart.settle(() -> find(pageView(tiles), ClockWidget.class, v -> true) != null));
		// The clock's outer palette view is the one whose object is a Control; the long press goes
		// to it.
		BasePaletteView clock = find(pageView(tiles), BasePaletteView.class, v -> v.getPaletteObject() instanceof Control);

		AppStart.longPress(clock);
		AppStart.touch(clock, MotionEvent.ACTION_UP, 0, 0);
		AppStart.tap(AppStart.findPopup(activity, ItemMenuPopup2.class).contentView.findViewWithTag(ItemMenuType.ChangeBG));
		pickFromGallery(activity, 0xFF20A040);
		// The crop view is waited on until it has loaded the picked photo, since the capture
		// button needs that bitmap.
		assertTrue("crop shown", AppStart.settle(() -> AppStart.findPopup(activity, FilterPopup.class) != null
				&& AppStart.findPopup(activity, FilterPopup.class).originalBitmap != null));
		AppStart.findPopup(activity, FilterPopup.class).binding.btnCapture.performClick();
		// The cropped image is saved and its source stored under "url" in the control's
		// parameters.
		assertTrue("background set", AppStart.settle(() -> ((Control) clock.getPaletteObject()).getParam().getImageSrc("url") != null));
		String url = ((Control) clock.getPaletteObject()).getParam().getImageSrc("url").getUrl();
		// The stored URL's path must decode to a bitmap, so the cropped file was written to disk.
		assertTrue(url, BitmapFactory.decodeFile(Uri.parse(url).getPath()) != null);
	}
	/** The shortcut that a newly installed Maps app gets on the home page. */
	static ShortCutView newApp(MainActivity activity, TileHomeFragment tiles) throws Exception {
		AppStart.installApp(activity.getApplication(), new ComponentName("com.example.maps", "com.example.maps.MapsActivity"), "Maps");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
		// The shortcut is found by package prefix once the broadcast has placed it.
		assertTrue("new app placed", AppStart.settle(() -> shortcutView(pageView(tiles), "com.example.maps") != null));
		return (ShortCutView) shortcutView(pageView(tiles), "com.example.maps");
	}

	/** The shortcut's item menu, held on its icon (the title takes no long tap). */
	static ItemMenuPopup2 itemMenu(MainActivity activity, ShortCutView shortcut) {
		// The press goes on the icon, since the title takes no long tap.
		AppStart.longPress(shortcut.shortCutImage);
		AppStart.touch(shortcut.shortCutImage, MotionEvent.ACTION_UP, 0, 0);
		// Null when no item menu opened; callers tap into it without checking.
		return AppStart.findPopup(activity, ItemMenuPopup2.class);
	}

	@Test
	public void anIconGetsAnImageFromTheServersIconsByItsItemMenu() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		AppStart.tap(itemMenu(activity, newApp(activity, tiles)).contentView.findViewWithTag(ItemMenuType.ChangeIcon));
		// The list is polled until it has at least one icon, since icons fill in after the popup
		// opens.
		assertTrue("icons listed", AppStart.settle(() -> AppStart.findPopup(activity, IconSelectPopup.class) != null
				&& AppStart.findPopup(activity, IconSelectPopup.class).iconList.getChildCount() > 0));
		AppStart.findPopup(activity, IconSelectPopup.class).iconList.getChildAt(0).performClick();

		// The view is looked up again because the page may have redrawn since the menu opened.
		ShortCut maps = (ShortCut) shortcutView(pageView(tiles), "com.example.maps").getPaletteObject();
		assertTrue("icon set", AppStart.settle(() -> maps.getImageSrc() != null));
		// The chosen icon's URL must end with the first server icon's path.
		assertTrue(maps.getImageSrc().getUrl(), maps.getImageSrc().getUrl().endsWith("/resource/icon/icon_01.png"));
		assertTrue("popup closed", AppStart.settle(() -> AppStart.findPopup(activity, IconSelectPopup.class) == null));
		// The new image must reach the shortcut's view, not just its model.
		assertTrue("icon shown", AppStart.settle(() -> ((ShortCutView) shortcutView(pageView(tiles), "com.example.maps")).imageView.getDrawable() != null));
	}
	/** A new app's icon given its own image (only such an icon takes an action, Change icon), its item menu's Add action tapped. */
	static ShortCut addAction(MainActivity activity, TileHomeFragment tiles) throws Exception {
		ShortCut maps = (ShortCut) newApp(activity, tiles).getPaletteObject();
		// Giving the icon an image straight on the model is what makes Add action appear in its
		// menu.
		maps.setImageSrc(new ImageSrc("file:///sdcard/icon.png", 0));
		// The shortcut view is searched again after the image change, and its menu's Add action is
		// tapped.
		AppStart.tap(itemMenu(activity, (ShortCutView) shortcutView(pageView(tiles), "com.example.maps")).contentView.findViewWithTag(ItemMenuType.AddAction));
		return maps;
	}

	@Test
	public void anIconWithItsOwnImageIsBoundToAnActionThatATapRuns() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		ShortCut maps = addAction(activity, tiles);
		assertTrue("actions", AppStart.settle(() -> AppStart.findPopup(activity, SelectShortcutPopup.class) != null));
		// The action list marks each entry with its action name as a tag; "setting" is chosen.
		AppStart.findPopup(activity, SelectShortcutPopup.class).binding.vOverflow.findViewWithTag("setting").performClick();
		// The chosen name is stored on the ShortCut as its action.
		assertEquals("setting", maps.getAction());
		assertTrue("closed", AppStart.settle(() -> !activity.getPopupController().hasPopupView()));

		View icon = ((ShortCutView) shortcutView(pageView(tiles), "com.example.maps")).shortCutImage;
		AppStart.touch(icon, MotionEvent.ACTION_DOWN, 0, 0);
		AppStart.touch(icon, MotionEvent.ACTION_UP, 0, 0);
		// A tap on the icon now runs the bound action and opens the settings popup.
		assertTrue("settings shown", AppStart.settle(() -> AppStart.findPopup(activity, SettingPopup.class) != null));
	}

	/** The row of the app picker (SelectShortcutPopup) that shows that app, or null. */
	static View appRow(SelectShortcutPopup picker, String packageName) {
		// Only the rows the list has laid out are searched, so an app scrolled out of view gives
		// null.
		for (int i = 0; i < picker.binding.listView.getChildCount(); i++) {
			View row = picker.binding.listView.getChildAt(i);
			SelectShortcutPopup.ShortcutItemViewHolder holder = (SelectShortcutPopup.ShortcutItemViewHolder) picker.binding.listView.getChildViewHolder(row);
			// A row must be shown and have height, so rows that are attached but not yet sized are
			// skipped.
			if (row.isShown() && row.getHeight() > 0 && holder.info.getComponentName().getPackageName().equals(packageName))
				return row;
		}
		return null;
	}

	@Test
	public void anIconWithItsOwnImageIsBoundToAnAppPickedInTheAddActionListThatATapStarts() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		TileHomeFragment tiles = (TileHomeFragment) activity.mainUiHandler;
		ShortCut maps = addAction(activity, tiles);
		assertTrue("apps listed", AppStart.settle(() -> AppStart.findPopup(activity, SelectShortcutPopup.class) != null
				&& appRow(AppStart.findPopup(activity, SelectShortcutPopup.class), "com.example.camera") != null));
		View camera = appRow(AppStart.findPopup(activity, SelectShortcutPopup.class), "com.example.camera");
		AppStart.touch(camera, MotionEvent.ACTION_DOWN, 0, 0);
		AppStart.touch(camera, MotionEvent.ACTION_UP, 0, 0);
		// Picking an app rebinds the same ShortCut object, so its srcId now starts with the
		// camera's package.
		assertTrue("bound", AppStart.settle(() -> maps.getSrcId().startsWith("com.example.camera")));
		assertTrue("closed", AppStart.settle(() -> !activity.getPopupController().hasPopupView()));

		// The shortcut is now found by the camera's package, since its srcId changed.
		View icon = ((ShortCutView) shortcutView(pageView(tiles), "com.example.camera")).shortCutImage;
		AppStart.touch(icon, MotionEvent.ACTION_DOWN, 0, 0);
		AppStart.touch(icon, MotionEvent.ACTION_UP, 0, 0);
		AppStart.settle(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		// The tap starts the activity through the application, so its shadow records the camera's
		// component.
		assertEquals("com.example.camera.CameraActivity", shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** Where the app is in the app palette on the page, as TileLauncherManager last wrote the page to its file. */
	static String savedPlace(MainActivity activity, int page, String packageName) {
		// Reads the page file back from disk rather than the in-memory model, so a result here
		// proves the change was written out.
		LauncherPalette saved = (LauncherPalette) PersistentStore.getInstance().readFromFile(TileLauncherManager.getFilePath(activity, false))
				.getPersistentArrayList("launcherPalettes").get(page);
		for (Object o : saved.getPaletteObjects()) {
			// Only widgets whose data holds a "_pl" parcelable carry an app palette; other objects
			// are skipped.
			if (o instanceof Widget && ((Widget) o).getWidgetData() != null && ((Widget) o).getWidgetData().getParcelable("_pl") != null) {
				// Every object in that palette is cast to ShortCut, so anything else in it would
				// throw.
				for (Object app : ((TilePalette) ((Widget) o).getWidgetData().getParcelable("_pl")).getPaletteObjects()) {
					TilePaletteData at = (TilePaletteData) ((ShortCut) app).getPaletteData();
					if (((ShortCut) app).getSrcId().startsWith(packageName))
						return at.getX() + "," + at.getY();
				}
			}
		}
		// Null when no palette on that page holds the app, including before the file is written.
		return null;
	}

	/** The app palette dragged from the drawer onto the home page, Maps (installed after it was filled) dragged from the drawer into its last cell. */
	static PaletteWidget2 paletteWithMaps(MainActivity activity, TileHomeFragment tiles) throws Exception {
		// The palette is placed and filled before Maps is installed, so Maps is not yet in it.
		PaletteWidget2 palette = placePalette(activity, tiles);
		View grid = palette.paletteView;
		AppStart.installApp(activity.getApplication(), new ComponentName("com.example.maps", "com.example.maps.MapsActivity"), "Maps");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
		// The new app's own shortcut lands on the home page beside the palette first.
		assertTrue("new app placed", AppStart.settle(() -> objectCount(AppPrefs.getInstance().getPageHomeIndex()) == 2));
		// The offset from the grid's centre is half the grid minus half a cell, which aims at the
		// last cell's centre; a grid 300 px wide with 4 columns gives 150 - 37.5 = 112.5, so x is
		// 262.5, inside column 3 (225 to 300).
		dragFromDrawer(activity, "com.example.maps", grid, grid.getWidth() / 2f - cellWidth(palette) / 2, grid.getHeight() / 2f - cellHeight(palette) / 2);
		return palette;
	}

	/** The app palette dragged from the drawer onto the home page, once it shows its grid. */
	static PaletteWidget2 placePalette(MainActivity activity, TileHomeFragment tiles) throws Exception {
		dragFromDrawer(activity, 1, v -> v.getPaletteObject() instanceof WidgetPreview, pageView(tiles), 0, 0);
		// Waits until the palette widget has built its grid view, since the cell sizes come from
		// it.
		assertTrue("palette placed", AppStart.settle(() -> find(pageView(tiles), PaletteWidget2.class, v -> v.paletteView != null) != null));
		// Returns the first shown palette widget; the page is expected to hold only one.
		return find(pageView(tiles), PaletteWidget2.class, v -> true);
	}

	static float cellWidth(PaletteWidget2 palette) {
		// Float division keeps the fraction: 300 px over 4 columns is 75.0.
		return palette.paletteView.getWidth() / (float) palette.palette.getCols();
	}

	static float cellHeight(PaletteWidget2 palette) {
		// Same as cellWidth, down the rows.
		return palette.paletteView.getHeight() / (float) palette.palette.getRows();
	}

	@Test
	public void anAppDraggedIntoAPaletteIsSavedWithIt() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		PaletteWidget2 palette = paletteWithMaps(activity, (TileHomeFragment) activity.mainUiHandler);
		// The last cell's "x,y" as savedPlace writes it: 4 columns and 3 rows give "3,2".
		String last = (palette.palette.getCols() - 1) + "," + (palette.palette.getRows() - 1);
		// The file is written after the drop, so it is polled until the app shows there.
		assertTrue("added", AppStart.settle(() -> last.equals(savedPlace(activity, AppPrefs.getInstance().getPageHomeIndex(), "com.example.maps"))));
	}

	@Test
	public void anAppHeldInAPaletteIsMovedToAnotherCellAndSaved() throws Exception {
		MainActivity activity = AppStart.startTileHome().get();
		PaletteWidget2 palette = paletteWithMaps(activity, (TileHomeFragment) activity.mainUiHandler);
		int home = AppPrefs.getInstance().getPageHomeIndex();
		// Waits for the first save, so the move below starts from a stored place.
		assertTrue("added", AppStart.settle(() -> savedPlace(activity, home, "com.example.maps") != null));
		// The palette's first-use guide covers it until a tap closes it.
		AppStart.touch(palette.guideLayout, MotionEvent.ACTION_DOWN, 0, 0);
		AppStart.touch(palette.guideLayout, MotionEvent.ACTION_UP, 0, 0);
		// The guide view is dropped after the tap, and the move below needs it out of the way.
		assertTrue("guide closed", AppStart.settle(() -> palette.guideLayout == null));

		ShortCutView maps = (ShortCutView) shortcutView(palette.paletteView, "com.example.maps");
		AppStart.longPress(maps.shortCutImage);
		// The move of -80, -80 px starts the drag after the long press on the icon.
		AppStart.touch(maps.shortCutImage, MotionEvent.ACTION_MOVE, -80, -80);
		assertTrue("dragging", maps.dragging);
		View grid = palette.paletteView;
		// The x offset is half a cell minus half the grid, the first column's centre; the y offset
		// is half the grid minus half a cell, the last row's centre. A 300 by 225 grid of 4 by 3
		// cells gives -112.5 and 75, so the drop lands at 37.5, 187.5, column 0, row 2.
		AppStart.dropOn(grid, maps, cellWidth(palette) / 2 - grid.getWidth() / 2f, grid.getHeight() / 2f - cellHeight(palette) / 2);
		AppStart.touch(maps.shortCutImage, MotionEvent.ACTION_UP, -80, -80);
		String firstInLastRow = "0," + (palette.palette.getRows() - 1);
		// The app's stored place moves to the first column of the last row, for example "0,2".
		assertTrue("moved", AppStart.settle(() -> firstInLastRow.equals(savedPlace(activity, home, "com.example.maps"))));
	}
}
