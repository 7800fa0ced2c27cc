/*
 * Drives the room home from a full first run. home() stores the activity and its RoomScreen in the
 * fields every test reads, and helpers open the room gallery, open edit mode through the deco
 * command, drag gallery cells and move a finger the way a user would. Tests then read the
 * RoomScreen's item controls, the popup controller and MyProfile's rooms to check what changed on
 * screen and what was saved. appItem and installOnRoom are static so ReceiversTest can reuse them.
 * Each step waits on AppStart.settle or frames so the UI reaches the next state before it is
 * touched.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.List;

import app.launcher.AppPrefs;
import app.launcher.MyProfile;
import app.launcher.editor.RoomScreen;
import app.launcher.editor.TileHomeFragment;
import app.pet.HorizontalSide;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;
import app.launcher.shortcut2.ShortCutView;
import app.launcher.ui.RoomGridView;
import app.launcher.ui.RoomItemView;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.controls.TagMenuView;
import com.peltazo.widelauncher.popups.NotiListPopup;
import com.peltazo.widelauncher.popups.ItemEditPopup;
import com.peltazo.widelauncher.controls.ItemSelectionView;
import com.peltazo.widelauncher.popups.DownloadScreenPopup;
import com.peltazo.widelauncher.popups.CopyItemPopup;
import com.peltazo.widelauncher.popups.ItemMenuType;
import com.peltazo.widelauncher.popups.PagedPopup;
import com.peltazo.widelauncher.popups.FilterPopup;
import com.peltazo.widelauncher.popups.PhotoSelectPopup;
import com.peltazo.widelauncher.popups.CookieStorePopup;
import com.peltazo.widelauncher.popups.RoomScreenView;
import com.peltazo.widelauncher.popups.SettingPopup;

import popup.DialogPopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;

/**
 * The home in room mode, each job from the program's start: the first run ends on the
 * room home, and the job is driven from there the way the user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RoomHomeTest {
	/**
	 * Set by home(); the signed-in tests assign activity themselves, and room too where they need
	 * it.
	 */
	MainActivity activity;
	RoomScreen room;

	/**
	 * Must run before page, gallery or deco, which all read these fields.
	 */
	void home() throws Exception {
		activity = AppStart.firstRun().get();
		room = (RoomScreen) activity.mainUiHandler;
	}

	int page() {
		// The index of the page the home's scroll view currently shows.
		return room.scrollView.getCurrentScrollPageIndex();
	}

	@Test
	public void swipesMoveBetweenThePagesAndPastTheFirstOpenTheNotificationPanel() throws Exception {
		home();
		// A swipe from x 200 to 500 at y 600 moves the finger 300 px right. The first swipe lands
		// on page 0, and a second one past the first page opens the notification panel.
		AppStart.swipe(activity, 200, 600, 500, 600);
		AppStart.frames(activity, 800);
		assertEquals(0, page());
		AppStart.swipe(activity, 200, 600, 500, 600);
		AppStart.frames(activity, 800);
		assertNotNull("notification panel", AppStart.findPopup(activity, NotiListPopup.class));
	}

	@Test
	public void screenOffTakesTheHomeBackToItsMiddlePageAndClosesPopups() throws Exception {
		home();
		// Page 2 without animation and the gallery opened, so the screen-off has both a page and a
		// popup to undo; afterwards the home is on page 1.
		room.scrollView.setCurrentPage(2, false);
		activity.viewBinding.btnMainMenu.performClick();
		AppStart.settle(() -> AppStart.findPopup(activity, RoomScreenView.class) != null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		AppStart.frames(activity, 1000);
		assertEquals(1, page());
		assertFalse(activity.getPopupController().hasPopupView());
	}

	/** The room gallery opened from the main-menu button, its first page laid out and its first-open message read. */
	RoomScreenView gallery() throws Exception {
		activity.viewBinding.btnMainMenu.performClick();
		assertTrue("room gallery", AppStart.settle(() -> AppStart.findPopup(activity, RoomScreenView.class) != null));
		// Frames let the gallery lay out its first page before the cells are read.
		AppStart.frames(activity, 500);
		// The message appears only on the gallery's first open; it is dismissed so that later taps
		// reach the gallery.
		if (AppStart.findPopup(activity, DialogPopupView.class) != null)
			AppStart.findPopup(activity, DialogPopupView.class).performPositiveAction(true);
		return AppStart.findPopup(activity, RoomScreenView.class);
	}

	/** The gallery cell that shows the room of that number, or null. */
	RoomItemView cell(PagedPopup gallery, int roomNo) {
		// Scans every page the pager has laid out, skipping hidden cells and cells without a room,
		// and returns the first match.
		for (int i = 0; i < gallery.viewPager.getChildCount(); i++) {
			for (RoomItemView cell : ((RoomGridView) gallery.viewPager.getChildAt(i)).cells) {
				if (cell.getVisibility() == View.VISIBLE && cell.getUserRoomInfo() != null && cell.getUserRoomInfo().getRoomNo() == roomNo)
					return cell;
			}
		}
		return null;
	}

	@Test
	public void theMainMenuButtonOpensTheRoomGalleryWithTheAddCellAndTheRoom() throws Exception {
		home();
		RoomScreenView gallery = gallery();
		int current = MyProfile.getRooms().getCurrentRoomInfo().getRoomNo();
		assertNotNull("the room's cell", cell(gallery, current));
		// The first cell of page 0 is the add cell, recognised by its background type.
		RoomItemView first = ((RoomGridView) gallery.viewPager.getChildAt(0)).cells[0];
		assertEquals(UserRoomInfo.BG_TYPE_ADD_SCREEN, first.getUserRoomInfo().getBgType());
		assertTrue(first.isShown() && first.getWidth() > 0);
	}

	@Test
	public void openingTheGalleryTakesTheRoomsThumbnail() throws Exception {
		home();
		int current = MyProfile.getRooms().getCurrentRoomInfo().getRoomNo();
		// The thumbnail file is named room_scr_ followed by the room number, and it must not exist
		// before the gallery opens.
		File thumbnail = new File(activity.getFilesDir(), "room_scr_" + current + ".dat");
		assertFalse(thumbnail.exists());
		RoomScreenView gallery = gallery();
		// Frames give the home time to capture and write the thumbnail.
		AppStart.frames(activity, 1500);
		assertTrue("thumbnail saved", AppStart.settle(() -> thumbnail.length() > 0));
		assertNotNull("thumbnail shown", cell(gallery, current).screenshotImage.getDrawable());
	}

	@Test
	public void aRoomPickedInTheGalleryAndThePreviousRoomCommandSwitchTheHomesRoom() throws Exception {
		home();
		// The first run starts in room 1; in its data room 2 holds three items and room 1 holds
		// four.
		assertEquals(1, room.currentRoom.getRoomNo());
		cell(gallery(), 2).performClick();
		assertTrue("room 2", AppStart.settle(() -> room.currentRoom.getRoomNo() == 2 && !activity.getPopupController().hasPopupView()));
		assertEquals(2, MyProfile.getRooms().getCurrentRoomInfo().getRoomNo());
		assertEquals(3, room.itemControls.size());

		// The prev_screen command, dispatched like any other action, takes the home back to room
		// 1.
		EventDispatcher.getInstance().dispatchEvent(1114, Uri.parse("action?cmd=prev_screen"));
		assertTrue("room 1", AppStart.settle(() -> room.currentRoom.getRoomNo() == 1 && !activity.getPopupController().hasPopupView()));
		assertEquals(4, room.itemControls.size());
	}

	@Test
	public void withNinePagesOnInTheSettingsTheTileRoomPickedInTheGallerySwitchesTheHomeToTileMode() throws Exception {
		home();
		EventDispatcher.getInstance().dispatchEvent(1114, Uri.parse("action?cmd=setting"));
		assertTrue("settings", AppStart.settle(() -> AppStart.findPopup(activity, SettingPopup.class) != null));
		// Turning on nine pages and closing the settings must happen before the tile room is
		// picked.
		AppStart.findPopup(activity, SettingPopup.class).btnUse9Pages.performClick();
		activity.onBackPressed();
		assertTrue("settings closed", AppStart.settle(() -> !activity.getPopupController().hasPopupView()));
		cell(gallery(), -1).performClick();
		assertTrue("tile home", AppStart.settle(() -> activity.mainUiHandler instanceof TileHomeFragment && AppStart.findPopup(activity, RoomScreenView.class) == null));
		assertTrue(AppPrefs.getInstance().isTileBase());
		assertNotNull("tile mode's first message", AppStart.findPopup(activity, DialogPopupView.class));
		// The tile home's pager shows the nine pages that were switched on.
		assertEquals(9, ((TileHomeFragment) activity.mainUiHandler).pager.getAdapter().getCount());
	}

	@Test
	public void decoOpensEditModeWhereACatalogueItemIsAddedAndSaveKeepsItInTheRoom() throws Exception {
		home();
		// The count is taken before edit mode, so the added item makes it items + 1.
		int items = room.itemControls.size();
		deco();
		((TagMenuView) room.editOverlay.findViewById(ViewIds.v_tag_menu)).selectMenu("#wall");
		assertTrue("wall catalogue", AppStart.settle(() -> room.itemListView.getChildCount() > 0));
		room.itemListView.getChildAt(0).performClick();
		AppStart.frames(activity, 500);
		room.editOverlay.findViewById(ViewIds.btn_edit_save).performClick();
		assertTrue("saved", AppStart.settle(() -> !room.isEditingMode()));
		assertEquals(items + 1, room.itemControls.size());
		// The saved room holds the same number of items as the screen.
		assertEquals(items + 1, MyProfile.getRooms().getCurrentRoomInfo().getItemInfos().size());
	}

	@Test
	public void theGallerysEditScreenButtonOpensEditModeWhoseSaveButtonKeepsAnAddedItemInTheRoomFile() throws Exception {
		home();
		int items = room.itemControls.size();
		RoomScreenView gallery = gallery();
		assertTrue("message closed", AppStart.settle(() -> AppStart.findPopup(activity, DialogPopupView.class) == null));
		AppStart.tap(gallery.editScreenButton);
		assertTrue("edit mode", AppStart.settle(() -> room.isEditingMode() && AppStart.findPopup(activity, RoomScreenView.class) == null));
		if (AppStart.findPopup(activity, DialogPopupView.class) != null)
			AppStart.findPopup(activity, DialogPopupView.class).performPositiveAction(true);
		((TagMenuView) room.editOverlay.findViewById(ViewIds.v_tag_menu)).selectMenu("#wall");
		assertTrue("wall catalogue", AppStart.settle(() -> room.itemListView.getChildCount() > 0));
		AppStart.tap(room.itemListView.getChildAt(0));
		assertTrue("added", AppStart.settle(() -> room.itemControls.size() == items + 1));
		// The new item is appended at index items, at the end of the controls.
		String added = room.itemControls.get(items).getUserItemInfo().getItemId();
		AppStart.tap(room.editOverlay.findViewById(ViewIds.btn_edit_save));
		assertTrue("saved", AppStart.settle(() -> !room.isEditingMode()));
		// Reloading from the file makes the assertion read what was written to disk, not what is
		// in memory.
		MyProfile.getRooms().loadFromFile(activity);
		List<RoomItemInfo> saved = MyProfile.getRooms().getCurrentRoomInfo().getItemInfos();
		assertEquals(items + 1, saved.size());
		assertEquals(added, saved.get(items).getItemId());
	}

	@Test
	public void anItemTappedInEditModeIsFlippedAndSentToTheBackAndSaveKeepsBoth() throws Exception {
		home();
		deco();
		// The last control is the topmost item.
		ItemControl item = room.itemControls.get(room.itemControls.size() - 1);
		HorizontalSide side = item.getPetDirection();
		item.performClick();
		AppStart.frames(activity, 300);
		// Flip and z-order act on the item selected by the tap above.
		room.selectionView.binding.btnItemFlip.performClick();
		room.selectionView.binding.btnItemZorder.performClick();
		room.editOverlay.findViewById(ViewIds.btn_edit_save).performClick();
		assertTrue("saved", AppStart.settle(() -> !room.isEditingMode()));
		// The top item goes to the back, in front of the room's fixed wallpaper and floor only.
		List<RoomItemInfo> saved = MyProfile.getRooms().getCurrentRoomInfo().getItemInfos();
		assertEquals(2, saved.indexOf(item.getUserItemInfo()));
		// The item now at index 2 must face the other way from before the flip.
		assertNotEquals(side, saved.get(2).getDirection());
	}

	/** A room cell long-pressed, then its drag started, moved at (10, 10) and dropped on target at x. */
	void drag(RoomItemView cell, RoomItemView target, float x) {
		// The long press must be accepted for the drag to start.
		assertTrue(cell.performLongClick());
		// Both views receive DRAG_STARTED so each takes part in the drag; the local state is the
		// dragged cell, telling the target which room is moving.
		for (RoomItemView view : new RoomItemView[] { cell, target })
			view.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(cell).build());
		cell.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION).setX(10).setY(10).setLocalState(cell).build());
		// The tests drop at x 200 onto another cell and at x 10, the point the drag moved to, onto
		// the dragged cell itself.
		target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(x).setY(10).setLocalState(cell).build());
	}

	@Test
	public void aRoomDraggedOntoAnotherTakesItsPlaceAndOneDroppedInPlaceIsDeletedAfterTheConfirm() throws Exception {
		home();
		RoomScreenView gallery = gallery();
		drag(cell(gallery, 2), cell(gallery, 1), 200);
		// Room 2 is now first in the room list.
		assertEquals(2, MyProfile.getRooms().getMyRoomInfos().get(0).getRoomNo());
		AppStart.frames(activity, 500);

		drag(cell(gallery, 2), cell(gallery, 2), 10);
		assertTrue("delete confirm", AppStart.settle(() -> AppStart.findPopup(activity, DialogPopupView.class) != null));
		AppStart.findPopup(activity, DialogPopupView.class).performPositiveAction(true);
		AppStart.frames(activity, 500);
		// After the confirmation only one room is left, and no cell shows room 2.
		assertEquals(1, MyProfile.getRooms().getMyRoomInfos().size());
		assertNull(cell(gallery, 2));
	}

	@Test
	public void theAddCellAddsARoomOnTheServerAndPastItsFreeRoomsWithTooFewCookiesOpensTheStorePrompt() throws Exception {
		activity = AppStart.signedInHome("adder@example.com");
		String uid = MyProfile.getInstance().getMemberUid();
		// Auto backup on (BackupTest turns it on from the settings): rooms are added through the server.
		AppPrefs.getInstance().setUseAutoBackup(true);
		int rooms = MyProfile.getRooms().getMyRoomInfos().size();
		RoomItemView add = ((RoomGridView) gallery().viewPager.getChildAt(0)).cells[0];
		add.performClick();
		assertTrue("room added", AppStart.settle(() -> MyProfile.getRooms().getMyRoomInfos().size() == rooms + 1));
		// The first entry of the backup's "screens" array is the number the server gave the new
		// room.
		int added = AppStart.backend.backup(uid).getJSONArray("screens").getInt(0);
		assertNotNull(MyProfile.getRooms().findRoomByNo(added));

		// Rooms added elsewhere spend the member's cookies until the server refuses one.
		for (int no = 100; AppStart.api("AddScreen", uid, "screenNo", "" + no).getInt("errorCode") == 0; no++)
			;
		add.performClick();
		assertTrue("store prompt", AppStart.settle(() -> AppStart.findPopup(activity, DialogPopupView.class) != null));
		// The refused add leaves the room count where it was.
		assertEquals(rooms + 1, MyProfile.getRooms().getMyRoomInfos().size());
		// Confirming the prompt leads on to the cookie store.
		AppStart.confirm(activity);
		assertTrue("the store opens", AppStart.settle(() -> AppStart.findPopup(activity, CookieStorePopup.class) != null));
	}

	/** Edit mode opened by cmd deco, its first-use message read. */
	void deco() throws Exception {
		EventDispatcher.getInstance().dispatchEvent(1114, Uri.parse("action?cmd=deco"));
		// Waits for editOverlay as well, because callers look up views in it right after.
		assertTrue("edit mode", AppStart.settle(() -> room.isEditingMode() && room.editOverlay != null));
		if (AppStart.findPopup(activity, DialogPopupView.class) != null)
			AppStart.findPopup(activity, DialogPopupView.class).performPositiveAction(true);
	}

	@Test
	public void theEditBackgroundTabsSetALibraryPhotoThenTheThemesWallAndFloorBack() throws Exception {
		home();
		deco();
		// Control 0 is the theme's wall.
		ItemControl wall = room.itemControls.get(0);
		room.editOverlay.findViewById(ViewIds.btn_screen_bg).performClick();
		assertTrue("photo menu", AppStart.settle(() -> AppStart.findPopup(activity, PhotoSelectPopup.class) != null));
		PhotoSelectPopup library = AppStart.findPopup(activity, PhotoSelectPopup.class);
		// Index 1 is the library tab; its first image is picked and cropped.
		library.tagMenu.selectMenuIndex(1);
		assertTrue("library listed", AppStart.settle(() -> library.photoSelectorListener.recycler.getChildCount() > 0));
		library.photoSelectorListener.recycler.getChildAt(0).performClick();
		assertTrue("crop shown", AppStart.settle(() -> AppStart.findPopup(activity, FilterPopup.class) != null
				&& AppStart.findPopup(activity, FilterPopup.class).originalBitmap != null));
		AppStart.findPopup(activity, FilterPopup.class).binding.btnCapture.performClick();
		// Background type 1 follows the photo, and the wall is hidden with alpha 0 while the photo
		// shows.
		assertTrue("photo background", AppStart.settle(() -> room.currentRoom.getBgType() == 1));
		assertEquals(0f, wall.getAlpha(), 0);

		// The room background button brings back type 0 and a fully opaque wall.
		room.editOverlay.findViewById(ViewIds.btn_petroom_bg).performClick();
		room.editOverlay.findViewById(ViewIds.btn_edit_save).performClick();
		assertTrue("saved", AppStart.settle(() -> !room.isEditingMode()));
		assertEquals(0, MyProfile.getRooms().getCurrentRoomInfo().getBgType());
		assertEquals(1f, room.itemControls.get(0).getAlpha(), 0);
	}

	@Test
	public void anItemCopiedFromItsMenuToAnotherRoomIsThereWhenTheHomeMovesToIt() throws Exception {
		home();
		ItemControl item = room.itemControls.get(room.itemControls.size() - 1);
		// PetJobsTest.itemMenu opens the item's menu; its copy entry is found by the CopyNPaste
		// tag.
		AppStart.tap(PetJobsTest.itemMenu(activity, item).menuPanel.findViewWithTag(ItemMenuType.CopyNPaste));
		assertTrue("room picker", AppStart.settle(() -> AppStart.findPopup(activity, CopyItemPopup.class) != null));
		// Picking room 2 copies the item there and moves the home to it; room 2 had three items,
		// so the copy is the fourth, at index 3.
		cell(AppStart.findPopup(activity, CopyItemPopup.class), 2).performClick();
		assertTrue("room 2", AppStart.settle(() -> room.currentRoom.getRoomNo() == 2 && !activity.getPopupController().hasPopupView()));
		assertEquals(4, room.itemControls.size());
		assertEquals(item.getUserItemInfo().getItemId(), room.itemControls.get(3).getUserItemInfo().getItemId());
	}

	@Test
	public void aScreenSharedOnTheThemesBoardFillsTheEmptyRoomThatTheAddCellMadeAndMoveShowsIt() throws Exception {
		activity = AppStart.signedInHome("themes@example.com");
		room = (RoomScreen) activity.mainUiHandler;
		UserRoomInfo shared = MyProfile.getRooms().getCurrentRoomInfo();
		// Another member posts the current room, serialized and tagged "Ann's loft", gzipped as
		// dataGZ on the THEME board.
		AppStart.api("WritePost", AppStart.member("ann-loft", "Ann"), "content", "Ann's loft", "target", "THEME", "targetUid", "00",
				"dataGZ", BoardTest.gzip(shared.serialize(2).put("tg", "Ann's loft").toString()));
		// Without auto backup the + cell adds an empty room on the phone alone.
		((RoomGridView) gallery().viewPager.getChildAt(0)).cells[0].performClick();
		assertTrue("empty room", AppStart.settle(() -> MyProfile.getRooms().getEmptyRoom() != null));
		// The empty room's number and the room count are kept, so the download can be shown to
		// reuse that room rather than add one.
		int empty = MyProfile.getRooms().getEmptyRoom().getRoomNo(), rooms = MyProfile.getRooms().getMyRoomInfos().size();
		activity.onBackPressed();
		assertTrue("gallery closed", AppStart.settle(() -> !activity.getPopupController().hasPopupView()));

		BoardTest.openBoardAt(activity, "Ann's loft").useRoomButton.performClick();
		BoardTest.confirm(activity);
		assertTrue("downloaded", AppStart.settle(() -> AppStart.findPopup(activity, DownloadScreenPopup.class) != null
				&& AppStart.findPopup(activity, DownloadScreenPopup.class).binding.btnMove.isEnabled()));
		assertEquals(empty, AppStart.findPopup(activity, DownloadScreenPopup.class).roomInfo.getRoomNo());
		assertEquals(rooms, MyProfile.getRooms().getMyRoomInfos().size());
		AppStart.findPopup(activity, DownloadScreenPopup.class).binding.btnMove.performClick();
		// Move takes the home to the filled room and closes every popup.
		assertTrue("moved", AppStart.settle(() -> room.currentRoom.getRoomNo() == empty && !activity.getPopupController().hasPopupView()));
		assertEquals("Ann's loft", room.currentRoom.getTag());
		// The room shows as many items as the shared room held.
		assertEquals(shared.getItemInfos().size(), room.itemControls.size());
	}

	@Test
	public void editItemFromTheItemMenuShowsTheItemsFrameWhoseRotateHandleTurnsTheItem() throws Exception {
		home();
		ItemControl item = room.itemControls.get(room.itemControls.size() - 1);
		AppStart.tap(PetJobsTest.itemMenu(activity, item).menuPanel.findViewWithTag(ItemMenuType.EditItem));
		assertTrue("edit item", AppStart.settle(() -> AppStart.findPopup(activity, ItemEditPopup.class) != null));
		ItemSelectionView frame = AppStart.findPopup(activity, ItemEditPopup.class).itemSelectionView;
		// A quarter turn of the handle around the item's centre (the finger's screen points).
		int[] c = new int[2];
		frame.binding.vCenter.getLocationInWindow(c);
		long t = android.os.SystemClock.uptimeMillis();
		frame.binding.btnRotateItem.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0] + 100, c[1], 0));
		frame.binding.btnRotateItem.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, c[0], c[1] + 100, 0));
		frame.binding.btnRotateItem.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, c[0], c[1] + 100, 0));
		// Back closes the edit popup, after which both the view and the saved item hold the new
		// angle.
		activity.onBackPressed();
		assertTrue("closed", AppStart.settle(() -> AppStart.findPopup(activity, ItemEditPopup.class) == null));
		assertEquals(90f, item.getRotation(), 1);
		assertEquals(90f, MyProfile.getRooms().getCurrentRoomInfo().getItemInfos().get(room.itemControls.size() - 1).getAngle(), 1);
	}

	@Test
	public void theSelectedItemDraggedInEditModeMovesAndItsScaleHandleResizesItAndSaveKeepsBoth() throws Exception {
		home();
		deco();
		// Edit mode opens with the top item, the plant, selected; it stands on the floor under the
		// edit panel at the bottom, which the finger drags up out of its way.
		ItemControl plant = room.itemControls.get(3);
		RoomItemInfo info = plant.getUserItemInfo();
		// The position before the moves, compared after saving.
		float x = info.getPosX(), y = info.getPosY();
		assertTrue("plant selected", AppStart.settle(() -> room.selectionView != null && room.selectionView.selectedView == plant && plant.getWidth() > 0));
		// The item list is dragged 600 px up so the finger can reach the plant.
		fingerDrag(room.itemListView, 0, -600);
		// The finger drags the frame's scale handle 50 px down (the item grows from its top-left
		// corner), then the plant 100 px left and 100 px up.
		fingerDrag(room.selectionView.binding.btnScaleWidget, 0, 50);
		fingerDrag(plant, -100, -100);
		room.editOverlay.findViewById(ViewIds.btn_edit_save).performClick();
		assertTrue("saved", AppStart.settle(() -> !room.isEditingMode()));
		RoomItemInfo saved = MyProfile.getRooms().getCurrentRoomInfo().getItemInfos().get(3);
		assertTrue("moved left and up", saved.getPosX() < x && saved.getPosY() < y);
		// The 50 px drag of the scale handle must leave the plant more than 1.3 times its size.
		assertTrue("larger", saved.getScale() > 1.3f);
	}

	@Test
	public void theThemesWallAndFloorAreDrawnAcrossTheRoom() throws Exception {
		home();
		ItemControl wall = room.itemControls.get(0), floor = room.itemControls.get(1);
		// Controls 0 and 1 are the theme's wall and floor, identified by their object ids.
		assertEquals("1101001", wall.getObjId());
		assertEquals("1201001", floor.getObjId());
		// Widths are compared only after both bitmaps are drawn.
		assertTrue("drawn", AppStart.settle(() -> wall.objBitmap != null && floor.objBitmap != null));
		// The wall spans the room's width from the top edge, and the floor spans it down to the
		// bottom edge.
		assertEquals(room.containerWidth, wall.getWidth());
		assertEquals(0, wall.getTop());
		assertEquals(room.containerWidth, floor.getWidth());
		assertEquals(room.containerHeight, floor.getBottom());
	}

	/** The room's item that holds the app's shortcut, or null. */
	static ItemControl appItem(RoomScreen room, String packageName) {
		for (ItemControl item : room.itemControls) {
			// Items without user info are skipped; the "si" value is matched by its package
			// prefix, since it can carry more after the package name.
			String app = item.getUserItemInfo() == null ? null : item.getUserItemInfo().getStringItemData("si");
			if (app != null && app.startsWith(packageName))
				return item;
		}
		return null;
	}

	/** An app installed on the phone (PACKAGE_ADDED) and placed on the room, drawn. */
	static ItemControl installOnRoom(MainActivity activity, RoomScreen room, String packageName) throws Exception {
		// The app is added to the package manager before PACKAGE_ADDED is broadcast, so the
		// launcher finds it when it reacts.
		AppStart.installApp(activity.getApplication(), new ComponentName(packageName, packageName + ".MainActivity"), "Maps");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		// Waits until the item exists and has been laid out with a width.
		assertTrue("placed and drawn", AppStart.settle(() -> appItem(room, packageName) != null && appItem(room, packageName).getWidth() > 0));
		return appItem(room, packageName);
	}

	@Test
	public void aNewAppIsPlacedOnTheRoomAsAnItemThatShowsItsIcon() throws Exception {
		home();
		ItemControl item = installOnRoom(activity, room, "com.example.maps");
		// The always-true test returns the first ShortCutView inside the item.
		ShortCutView icon = TileHomeTest.find(item, ShortCutView.class, v -> true);
		assertNotNull("its shortcut shown", icon);
		assertTrue(icon.getWidth() > 0 && icon.shortCutImage.getDrawable() != null);
		assertTrue(icon.getShortCut().getSrcId().startsWith("com.example.maps"));
	}

	@Test
	public void withAPhotoOnThePhoneDecoOpensEditModeOnTheAlbumThatListsIt() throws Exception {
		// The photo is seeded before the home starts, so the album lists it when edit mode opens.
		TestMediaStore.addPhoto("DCIM/beach.jpg", 0xFF3366CC, System.currentTimeMillis(), 0, 0);
		home();
		deco();
		assertTrue("the photo listed", AppStart.settle(() -> room.itemListView.getChildCount() == 1
				&& room.itemListView.getChildAt(0).getWidth() > 0));
	}

	/** A finger from the view's centre moved dx, dy px and lifted. */
	void fingerDrag(View view, float dx, float dy) {
		// The swipe starts at the view's centre on screen, and frames let the move finish.
		float[] c = AppStart.centre(view);
		AppStart.swipe(activity, c[0], c[1], c[0] + dx, c[1] + dy);
		AppStart.frames(activity, 300);
	}
}
