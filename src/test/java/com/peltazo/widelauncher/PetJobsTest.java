/*
 * Robolectric tests that drive the launcher from a signed-in user's room home, plus two plain
 * checks of scenario filtering and the persistent form of a pet. The helpers build on each other:
 * roomHome closes the first-use guide, dropPet plays a drag from the pet tab's preview onto the
 * room view, roomPet waits for the pet's control to load, and adoptedPet chains all three for pet
 * 1003. The tests then act as the user or the system would, with synthetic touches, long presses,
 * broadcasts, setting clicks and a dispatched event. They check the outcome in MyProfile, in the
 * room's petControls and in the server's GetUserData answer. Waits go through AppStart.settle, and
 * the assertions that need it check its boolean result.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.audio.SoundPlayer;
import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.audio.VoicePlayer;
import app.audio.VoiceRecorder;
import app.launcher.AppPrefs;
import app.launcher.MyProfile;
import app.resource.AppUtils;
import app.launcher.editor.RoomScreen;
import app.launcher.editor.StoreDialogClickListener;
import com.peltazo.widelauncher.controls.PetPreviewView;
import com.peltazo.widelauncher.launcher.object.PetPreview;
import com.peltazo.widelauncher.pet.data.RawDataPet;
import com.peltazo.widelauncher.pet.object.Scenario;
import com.peltazo.widelauncher.pet.view.PetControl;
import app.pet.resource.PetResourceLoader;
import com.peltazo.widelauncher.popups.CookieStorePopup;
import com.peltazo.widelauncher.popups.FirstGuidePopup;
import com.peltazo.widelauncher.popups.ItemMenuPopup2;
import com.peltazo.widelauncher.popups.ItemMenuType;
import com.peltazo.widelauncher.popups.MovePetRoomPopup;
import com.peltazo.widelauncher.popups.PetDetailPopup;
import app.launcher.ui.RoomItemView;
import com.peltazo.widelauncher.popups.SettingPopup;
import com.qualavik.appframework.pattern.EventDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import popup.DialogPopupView;

/**
 * The pet jobs from the program's start: a signed-in user's room home, the drawer's pet tab and the
 * pets that live in the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PetJobsTest {
	/** The signed-in user's room home, with the first-use guide closed. */
	static RoomScreen roomHome(MainActivity activity) throws Exception {
		// Waits for the guide to appear; it can still be missing when the wait ends, so the click
		// below is guarded.
		AppStart.settle(() -> AppStart.findPopup(activity, FirstGuidePopup.class) != null);
		FirstGuidePopup guide = AppStart.findPopup(activity, FirstGuidePopup.class);
		if (guide != null)
			guide.contentView.performClick();
		// The caller then starts with no popup open, so a later findPopup cannot return the guide
		// or another leftover popup.
		AppStart.settle(() -> !activity.getPopupController().hasPopupView());
		// The cast holds only while the signed-in home shows the room screen.
		return (RoomScreen) activity.mainUiHandler;
	}

	/** Drags the pet's preview from the drawer's pet tab and drops it on the room at (x, y), as the system delivers the drop. */
	static void dropPet(MainActivity activity, RoomScreen room, String petId, float x, float y) throws Exception {
		PetPreviewView preview = preview(activity, petId);
		// The long click starts the drag from the preview.
		preview.performLongClick();
		// DRAG_STARTED goes first and DROP second, in the order the system delivers them, both
		// carrying the preview as local state so the room knows which pet is dropped.
		room.roomView.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(preview).build());
		room.roomView.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(x).setY(y).setLocalState(preview).build());
		// Ends either when every popup has closed after an adoption or when a dialog shows, such
		// as the store prompt for too few cookies.
		AppStart.settle(() -> !activity.getPopupController().hasPopupView() || AppStart.findPopup(activity, DialogPopupView.class) != null);
	}

	/** The pet's preview in the drawer's pet tab, opened with its action show_pets. */
	static PetPreviewView preview(MainActivity activity, String petId) throws Exception {
		AppStart.action("show_pets");
		PetPreviewView preview = null;
		// Scans every pet preview under the window's decor view; if several match, the last one
		// found wins.
		for (PetPreviewView each : AppStart.findViews(activity.getWindow().getDecorView(), PetPreviewView.class)) {
			// Previews without a palette object are skipped, so the cast to PetPreview only meets
			// set objects.
			if (each.getPaletteObject() != null && petId.equals(((PetPreview) each.getPaletteObject()).getSrcId()))
				preview = each;
		}
		// A missing pet fails the test here instead of returning null to the caller.
		assertNotNull("pet " + petId + " in the pet tab", preview);
		return preview;
	}

	/** The dialog shown whose OK opens the store, or null. */
	static DialogPopupView storePrompt(MainActivity activity) {
		// Matches the dialog by the type of its OK listener, not by its text, and returns the
		// first match in the controller's popup list.
		for (Object each : ((com.qualavik.appframework.base.ActivityHolder) activity.getPopupController()).popups)
			if (each instanceof DialogPopupView && ((DialogPopupView) each).okListener instanceof StoreDialogClickListener)
				return (DialogPopupView) each;
		return null;
	}

	/** The room's control of the pet, once its resource is in. */
	static PetControl roomPet(RoomScreen room, String petId) throws Exception {
		// A control that exists but has no resource yet does not count, so the wait lasts until
		// the pet is loaded.
		AppStart.settle(() -> {
			for (PetControl each : room.petControls)
				if (petId.equals(each.getObjId()) && each.getObjResource() != null)
					return true;
			return false;
		});
		// If the wait timed out this may return a control that is still loading, or null when no
		// control has the id.
		for (PetControl each : room.petControls)
			if (petId.equals(each.getObjId()))
				return each;
		return null;
	}


	/** A signed-in user's room home with pet 1003 adopted from the drawer's pet tab: its control in the room. */
	static PetControl adoptedPet(MainActivity activity) throws Exception {
		RoomScreen room = roomHome(activity);
		// Drops the pet at (300, 900) in the room view's coordinates.
		dropPet(activity, room, "1003", 300, 900);
		return roomPet(room, "1003");
	}

	/** The item menu of a pet or a room item, opened with a long press. */
	static ItemMenuPopup2 itemMenu(MainActivity activity, View pet) throws Exception {
		long time = SystemClock.uptimeMillis();
		// Presses at the view's centre in its own coordinates and keeps the finger down.
		pet.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pet.getWidth() / 2f, pet.getHeight() / 2f, 0));
		// The finger stays down during the wait, so the long-press delay can pass and the menu
		// open before the release.
		AppStart.settle(() -> AppStart.findPopup(activity, ItemMenuPopup2.class) != null);
		// The release keeps the press's down time and takes the current time as its event time.
		pet.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, pet.getWidth() / 2f, pet.getHeight() / 2f, 0));
		ItemMenuPopup2 menu = AppStart.findPopup(activity, ItemMenuPopup2.class);
		assertNotNull("item menu", menu);
		return menu;
	}

	/** The name of the scenario the pet plays. */
	static String scenario(PetControl pet) {
		// A pet with no scenario gives null, which waitFor's failure message then shows.
		return pet.getCurrentScenario() == null ? null : pet.getCurrentScenario().getName();
	}

	/** Waits until the pet plays the named scenario. */
	static void waitFor(PetControl pet, String name) throws Exception {
		// Asserting settle's result means a timeout fails with both the expected and the current
		// scenario names.
		assertTrue("scenario " + name + ", not " + scenario(pet), AppStart.settle(() -> name.equals(scenario(pet))));
	}

	/** A touch on the view, as the system delivers it: down at the view's centre, moves to the given offsets, up. */
	static void touch(View view, int... moves) {
		long time = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// Offsets come in (dx, dy) pairs, so an odd-length moves array would index past its end;
		// each move is 20 ms after the previous one.
		for (int i = 0; i < moves.length; i += 2) {
			time += 20;
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x + moves[i], y + moves[i + 1], 0));
		}
		// The release lands on the last move's offset, or on the centre when there are no moves.
		// For touch(pet, 60, 0, 120, 0, 180, 0) the moves reach x+60, x+120 and x+180 at 20, 40
		// and 60 ms, and the release comes at x+180 at 80 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x + (moves.length > 0 ? moves[moves.length - 2] : 0),
				y + (moves.length > 0 ? moves[moves.length - 1] : 0), 0));
	}

	/** The text of the balloon the pet shows, or null. */
	static String balloonText(PetControl pet) {
		if (!pet.hasBalloonView())
			return null;
		StringBuilder text = new StringBuilder();
		// Joins the text of every TextView inside the balloon's decoration, in the order findViews
		// returns them.
		for (TextView each : AppStart.findViews(pet.getCurrentBalloonDecoView(), TextView.class))
			text.append(each.getText());
		return text.toString();
	}

	@Test
	public void adoptingAPetSpendsItsCookiesAndTooFewOpenTheStorePrompt() throws Exception {
		MainActivity activity = AppStart.signedInHome("pets@example.com");
		RoomScreen room = roomHome(activity);
		String memberUid = MyProfile.getInstance().getMemberUid();
		// A new user starts with 500 cookies, and adopting pet 1003 leaves 200 (checked below), so
		// it costs 300.
		assertEquals(500, MyProfile.getProfile().getCookie());

		dropPet(activity, room, "1003", 300, 900);

		PetControl pet = roomPet(room, "1003");
		assertNotNull("the adopted pet lives in the room", pet);
		assertEquals(200, MyProfile.getProfile().getCookie());
		assertEquals("1003", MyProfile.getPets().getLastestPetInfo().getPetId());
		// The toast reports the 200 cookies left.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("200"));
		// The server holds the adoption too: one pet in the user's pet data.
		JSONObject server = AppStart.api("GetUserData", memberUid, "type", "pets").getJSONObject("body");
		assertEquals(1, server.getJSONObject("pets").getJSONArray("data").length());

		// 600 cookies for the next pet, with 200 left: the server refuses (223) and the store is offered.
		dropPet(activity, room, "1004", 300, 900);
		assertTrue("store prompt", AppStart.settle(() -> storePrompt(activity) != null));
		DialogPopupView prompt = storePrompt(activity);
		// The refused adoption spends nothing and adds no pet to the room.
		assertEquals(200, MyProfile.getProfile().getCookie());
		assertEquals(1, room.petControls.size());
		// Pressing OK on the prompt opens the cookie store.
		prompt.getView().findViewById(ViewIds.btn_ok).performClick();
		assertTrue("the store opens", AppStart.settle(() -> AppStart.findPopup(activity, CookieStorePopup.class) != null));
	}

	@Test
	public void aPetPlaysItsScenariosAndMovesByItselfWhileTheScreenIsOn() throws Exception {
		MainActivity activity = AppStart.signedInHome("live@example.com");
		PetControl pet = adoptedPet(activity);
		waitFor(pet, "hello");
		waitFor(pet, "stand");
		// Copied into a new Point, so the assertion after the walk compares against the position
		// from before it.
		Point before = new Point(pet.getObjPosition());
		waitFor(pet, "walk");
		waitFor(pet, "stand");
		assertNotEquals("walked", before, pet.getObjPosition());

		// The system tells the app that the screen went off, then on: the pet rests meanwhile and starts over.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// The pet must have stopped playing before the screen comes back on.
		AppStart.settle(pet::isPlayStopped);
		assertTrue("resting", pet.isPlayStopped());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		AppStart.settle(() -> !pet.isPlayStopped());
		assertFalse(pet.isPlayStopped());
		// After the screen comes back on, the pet starts over with its greeting scenario.
		assertEquals("hello", scenario(pet));
	}

	@Test
	public void aPetReactsToATapAndAStrokeWithItsAnimationSoundAndBalloon() throws Exception {
		MainActivity activity = AppStart.signedInHome("tap@example.com");
		PetControl pet = adoptedPet(activity);
		waitFor(pet, "stand");

		// A touch with no moves is a plain tap.
		touch(pet);
		assertEquals("tap", scenario(pet));
		assertEquals("happy", pet.objAction.getName());
		// The greeting balloon contains the user's nickname.
		AppStart.settle(() -> ("Hi " + MyProfile.getProfile().getNickname() + "!").equals(balloonText(pet)));
		assertEquals("Hi " + MyProfile.getProfile().getNickname() + "!", balloonText(pet));
		ShadowSoundPool pool = shadowOf(SoundPlayer.getInstance().soundPool);
		// The sound has to be marked loaded in the shadow pool before it can count as played.
		loaded(pool, R.raw.pet_tap);
		assertTrue("tap sound", pool.wasResourcePlayed(R.raw.pet_tap));

		waitFor(pet, "stand");
		// Three moves of 60 px every 20 ms, 180 px in 60 ms, still count as a tap, but they add
		// the petting sound.
		touch(pet, 60, 0, 120, 0, 180, 0);
		assertEquals("a fast stroke", "tap", scenario(pet));
		loaded(pool, R.raw.pet_petting);
		assertTrue("stroke sound", pool.wasResourcePlayed(R.raw.pet_petting));
	}

	/** The sound, which the app hands to the pool from a worker thread, loaded. */
	static void loaded(ShadowSoundPool pool, int sound) throws InterruptedException {
		// notifyResourceLoaded throws IllegalArgumentException until the app has given the sound
		// to the pool, so the call is retried until it succeeds.
		AppStart.settle(() -> {
			try {
				pool.notifyResourceLoaded(sound, true);
				return true;
			} catch (IllegalArgumentException notYet) {
				return false;
			}
		});
	}

	@Test
	public void aHungryPetIsFedFromItsItemMenu() throws Exception {
		MainActivity activity = AppStart.signedInHome("feed@example.com");
		PetControl pet = adoptedPet(activity);
		waitFor(pet, "stand");
		// Last fed seven hours ago (server time): the pet is hungry and shows it.
		pet.getUserPetInfo().updateFeedTime(AppUtils.getCurrentServerTime() - 7 * 3600000L);
		// Setting the feed time alone turns on the hungry state at once, before the scenario
		// changes.
		assertTrue(pet.getObjState("hungry"));
		waitFor(pet, "hungry");
		assertEquals("hungry", pet.objAction.getName());
		// A hungry spell counts once it has lasted 3 s of wall time (the looper's clock stands meanwhile).
		Thread.sleep(3100);

		// A long press opens the pet's item menu; Feed feeds it.
		AppStart.tap(itemMenu(activity, pet).menuPanel.findViewWithTag(ItemMenuType.Feed));
		// Feeding switches the scenario and action right away and clears the hungry state.
		assertEquals("feed", scenario(pet));
		assertEquals("eat", pet.objAction.getName());
		assertFalse("fed", pet.getObjState("hungry"));
		// The new feed time is within one minute of the current server time.
		assertTrue(AppUtils.getCurrentServerTime() - pet.getUserPetInfo().getLastFeedTime() < 60000);
	}

	@Test
	public void thePetTabOpensAPetsDetailsWithItsActions() throws Exception {
		MainActivity activity = AppStart.signedInHome("browse@example.com");
		roomHome(activity);
		PetPreviewView tile = preview(activity, "1003");
		assertEquals("the tile's name", "Puppy", tile.nameText.getText().toString());
		tile.performClick();
		// The details popup counts as shown only once its actions have loaded too, since the test
		// reads them below.
		assertTrue("details", AppStart.settle(() -> AppStart.findPopup(activity, PetDetailPopup.class) != null
				&& AppStart.findPopup(activity, PetDetailPopup.class).actions != null));
		PetDetailPopup detail = AppStart.findPopup(activity, PetDetailPopup.class);
		// Name and description come from the details header.
		assertEquals("Puppy", ((TextView) detail.infoHeader.findViewById(ViewIds.tv_pet_name_facebook)).getText().toString());
		assertEquals("Placeholder pet 1003", ((TextView) detail.infoHeader.findViewById(ViewIds.text_pet_desc)).getText().toString());
		assertTrue("its actions", detail.adapter.getCount() > 0);
	}

	@Test
	public void aPetSaysTheNewsAFortuneASayingAndAPetFactInItsBalloons() throws Exception {
		MainActivity activity = AppStart.signedInHome("balloons@example.com");
		PetControl pet = adoptedPet(activity);
		StringBuilder said = new StringBuilder();
		// On each check the predicate records a balloon text not yet seen, separated by '|', and
		// the wait ends when the pet is back in stand.
		AppStart.settle(() -> {
			String text = balloonText(pet);
			if (text != null && said.indexOf(text) < 0)
				said.append(text).append('|');
			return "stand".equals(scenario(pet));
		});
		String all = said.toString();
		// Each check accepts either of two texts, and its failure message lists everything the pet
		// said.
		assertTrue(all, all.contains("The launcher's pets get news balloons") || all.contains("Rooms can now hold more photos"));
		assertTrue(all, all.contains("A good day to try something new.") || all.contains("Someone is thinking of you today."));
		assertTrue(all, all.contains("Well begun is half done.") || all.contains("Little by little, one travels far."));
		assertTrue(all, all.contains("Dogs can learn") || all.contains("Cats sleep"));
	}

	@Test
	public void theSettingsMakePetsSmallerAndHideAndShowThem() throws Exception {
		MainActivity activity = AppStart.signedInHome("hide@example.com");
		PetControl pet = adoptedPet(activity);
		RoomScreen room = (RoomScreen) activity.mainUiHandler;
		AppStart.action("setting");
		SettingPopup settings = AppStart.findPopup(activity, SettingPopup.class);
		// The width before the change, to compare against after the small-pet button.
		int width = pet.getImageViewWidth();
		settings.btnPetSmall.performClick();
		AppStart.settle(() -> pet.getImageViewWidth() < width);
		// The small setting sets the scale to exactly 0.8, which is why the delta is 0.
		assertEquals(0.8f, pet.distanceScale, 0);
		assertTrue("smaller", pet.getImageViewWidth() < width);
		// Hiding removes the pet's control from the list and its view from the room.
		settings.btnMainFeatureHidePet.performClick();
		AppStart.settle(() -> room.petControls.isEmpty());
		assertTrue(settings.btnMainFeatureHidePet.isSelected());
		assertEquals(0, room.petControls.size());
		assertEquals(-1, room.roomView.indexOfChild(pet));
		// Lets 600 frames pass while the pets are hidden.
		AppStart.frames(activity, 600);
		// A second click shows pets again; the control is new, so it is found by its object id.
		settings.btnMainFeatureHidePet.performClick();
		AppStart.settle(() -> !room.petControls.isEmpty());
		assertEquals("1003", room.petControls.get(0).getObjId());
	}

	@Test
	public void thePetAreaSettingKeepsPetsInItsPartOfTheRoom() throws Exception {
		MainActivity activity = AppStart.signedInHome("area@example.com");
		PetControl pet = adoptedPet(activity);
		RoomScreen room = (RoomScreen) activity.mainUiHandler;
		// In the large area (the default) the pet may walk up the wall.
		AppStart.settle(() -> pet.getObjPosition().y < room.containerHeight * 0.6f);
		AppStart.action("setting");
		SettingPopup settings = AppStart.findPopup(activity, SettingPopup.class);
		settings.btnPetAreaSmall.performClick();
		// Larger y is lower on screen, so y >= top means inside the small area at the bottom.
		int top = AppPrefs.getInstance().getPetAreaTop(room.containerHeight);
		// The change applies at once to both the current position and the walk target.
		assertTrue("in the small area", pet.getObjPosition().y >= top && pet.targetPosition.y >= top);
		settings.closePopupView();
		// Three walk and stand cycles check that later targets and stops stay in the area too.
		for (int i = 0; i < 3; i++) {
			waitFor(pet, "walk");
			assertTrue("walks in the area", pet.targetPosition.y >= top);
			waitFor(pet, "stand");
			assertTrue("stands in the area", pet.getObjPosition().y >= top);
		}
	}

	@Test
	public void aSnowballsFallCommandLetsSnowDriftThroughTheRoom() throws Exception {
		MainActivity activity = AppStart.signedInHome("snow@example.com");
		RoomScreen room = roomHome(activity);
		java.util.HashMap<String, String> fall = new java.util.HashMap<String, String>();
		// Key and value pairs for the fall command: three items of item 1111082, sent as strings.
		String[] values = {"uiCmd", "fall", "count", "3", "interval", "70", "spread", "300", "initSpeed", "0", "itemId", "1111082"};
		for (int i = 0; i < values.length; i += 2)
			fall.put(values[i], values[i + 1]);
		// Dispatched as event 1043, which the room's UI command observer handles.
		EventDispatcher.getInstance().dispatchEvent(1043, fall);
		// Snow counts as falling once the observer's first item has been added to the room view.
		assertTrue("snow falls", AppStart.settle(() -> !room.uiCommandObserver.items.isEmpty()
				&& room.roomView.indexOfChild(room.uiCommandObserver.items.get(0)) >= 0));
		// The wait ends only when every item has left the list and none remain to be launched.
		assertTrue("all three drift out of the room", AppStart.settle(() -> room.uiCommandObserver.items.isEmpty()
				&& room.uiCommandObserver.remaining == 0));
	}

	@Test
	public void aTapOnTheParrotRecordsWhatItHearsAndPlaysItBack() throws Exception {
		// The microphone hears a loud tone for two seconds, then silence.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// Counts samples across reads, so each read continues the signal where the previous
			// one stopped.
			int heard;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
				for (int i = 0; i < size; i++, heard++)
					data[offset + i] = (short) (heard >= 32000 ? 0 : (heard / 8) % 2 == 0 ? 8000 : -8000);
				return size;
			}
		});
		MainActivity activity = AppStart.signedInHome("parrot@example.com");
		// Permission is granted after sign-in but before the tap that starts recording.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
		RoomScreen room = roomHome(activity);
		dropPet(activity, room, "1014", 300, 900);
		PetControl parrot = roomPet(room, "1014");
		waitFor(parrot, "stand");

		touch(parrot);
		waitFor(parrot, "repeat");
		// The tap leaves one recorded file.
		assertEquals(1, VoiceRecorder.getInstance().getRecentFiles().length);
		// Playback counts as started once the voice player has an AudioTrack.
		assertTrue("plays it back", AppStart.settle(() -> VoicePlayer.getInstance().audioTrack != null));
	}

	@Test
	public void aPetMovesToTheUsersOtherRoomFromItsItemMenu() throws Exception {
		MainActivity activity = AppStart.signedInHome("move@example.com");
		String memberUid = MyProfile.getInstance().getMemberUid();
		PetControl pet = adoptedPet(activity);
		waitFor(pet, "stand");
		// A second room, added as the room list does without auto backup.
		MyProfile.getRooms().addNewRoom();
		// Index 1 is the room just added, after the user's first room.
		int roomNo = MyProfile.getRooms().getMyRoomInfos().get(1).getRoomNo();

		AppStart.tap(itemMenu(activity, pet).menuPanel.findViewWithTag(ItemMenuType.MovePet));
		assertTrue("room list", AppStart.settle(() -> AppStart.findPopup(activity, MovePetRoomPopup.class) != null));
		// Cells with no room info are skipped; only the cell of the new room is clicked.
		for (RoomItemView each : AppStart.findViews(AppStart.findPopup(activity, MovePetRoomPopup.class), RoomItemView.class))
			if (each.getUserRoomInfo() != null && each.getUserRoomInfo().getRoomNo() == roomNo)
				each.performClick();
		// Waits until the local pet info names the new room.
		assertTrue("moved", AppStart.settle(() -> MyProfile.getPets().findMyPetInfoFromPetUid(pet.getUserPetInfo().getObjId()).getRoomNo() == roomNo));
		JSONObject server = AppStart.api("GetUserData", memberUid, "type", "pets").getJSONObject("body");
		// The server stores the same room number as the pet's screenNo.
		assertEquals(roomNo, server.getJSONObject("pets").getJSONArray("data").getJSONObject(0).getInt("screenNo"));
	}

	@Test
	public void scenariosWithStatesArePlayedOnlyWhileThePetHoldsAllOfThemAndTheDefaultsOtherwise() throws Exception {
		// A control made directly, outside any room, is enough to hold states for the filter.
		PetControl pet = new PetControl(RuntimeEnvironment.getApplication(), false);
		Scenario stand = new Scenario(new JSONObject("{\"sid\": \"2\", \"name\": \"stand\"}"));
		Scenario rested = new Scenario(new JSONObject("{\"sid\": \"5\", \"name\": \"rest\", \"states\": \"rested\"}"));
		Scenario playing = new Scenario(new JSONObject("{\"sid\": \"7\", \"name\": \"play\", \"states\": \"rested,outdoors\"}"));
		java.util.List<Scenario> all = java.util.Arrays.asList(stand, rested, playing);

		// With no states held, only the scenario without states is kept.
		assertEquals(java.util.Arrays.asList(stand), PetResourceLoader.filterByState(pet, new java.util.ArrayList<Scenario>(all)));
		pet.setObjState("rested", true);
		// Once a stated scenario matches, the one without states is dropped: such scenarios are
		// only the fallback.
		assertEquals(java.util.Arrays.asList(rested), PetResourceLoader.filterByState(pet, new java.util.ArrayList<Scenario>(all)));
		pet.setObjState("outdoors", true);
		// A scenario is kept only when the pet holds all of its states, so play needs both rested
		// and outdoors.
		assertEquals(java.util.Arrays.asList(rested, playing), PetResourceLoader.filterByState(pet, new java.util.ArrayList<Scenario>(all)));
		pet.setObjState("rested", false);
		pet.setObjState("outdoors", false);
		// When nothing matches and the list has no scenario without states, the result is empty.
		assertTrue("no default: none", PetResourceLoader.filterByState(pet, new java.util.ArrayList<Scenario>(java.util.Arrays.asList(rested))).isEmpty());
	}

	@Test
	public void aSpecialStartingPetWithALinkKeepsThemThroughItsPersistentForm() throws Exception {
		RawDataPet pet = new RawDataPet(new JSONObject("{\"id\": \"1003\", \"special\": \"Y\", \"isStarting\": \"Y\", \"linkUrl\": \"https://example.com/pet\"}"));
		PersistentWriter writer = new PersistentWriter(1000, 1000);
		writer.writePersistent(pet);
		// Reads back from offset 0 of the written bytes and casts to the pet type.
		RawDataPet read = (RawDataPet) new PersistentReader(writer.getBytes(), 0).readPersistent();
		assertTrue("special", read.isSpecial());
		assertTrue("starting", read.isStarting());
		assertEquals("https://example.com/pet", read.getLinkUrl());
	}
}
