/*
 * Exercises the change_photo deep link. It opens the photo menu, whose first tab asks the system
 * for a gallery image and whose second lists the library images. Either choice opens the crop
 * popup, and confirming the crop rewrites the current room's background. cropIntoBackground serves
 * both halves and returns the new background URI, so two picks in a row can be compared.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import app.launcher.MyProfile;
import com.peltazo.widelauncher.popups.FilterPopup;
import com.peltazo.widelauncher.popups.PhotoSelectPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A background chosen by the change-photo command, from the gallery or the server's library, cropped and set on the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoPickTest {
	@Test
	public void aGalleryPhotoThenALibraryImageAreCroppedIntoTheRoomsBackground() throws Exception {
		ActivityController<MainActivity> home = AppStart.firstRun();
		MainActivity activity = home.get();
		// The id returned for the seeded photo is appended to the external images URI to form the
		// content URI the gallery would return.
		Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				TestMediaStore.addPhoto("DCIM/Camera/beach.jpg", 0xFF3080C0, System.currentTimeMillis(), 0, 0));
		PhotoSelectPopup menu = openPhotoMenu(home);

		// Index 0 is the gallery tab. Its request starts asynchronously, so the test first waits
		// with peek, which leaves the request queued for the get on the next line.
		menu.tagMenu.selectMenuIndex(0);
		assertTrue("gallery asked", AppStart.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The gallery is answered with the seeded photo as the result data.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

		Uri fromGallery = cropIntoBackground(activity);
		// The background is a new file written by the crop, not the picked content URI.
		assertNotEquals(photo, fromGallery);

		// The menu is opened again by the command, since the crop closed the first one.
		PhotoSelectPopup library = openPhotoMenu(home);
		library.tagMenu.selectMenuIndex(1);
		assertTrue("library listed", AppStart.settle(() -> library.photoSelectorListener.recycler.getChildCount() > 0));
		library.photoSelectorListener.recycler.getChildAt(0).performClick();
		// The library image yields a different background file than the gallery crop.
		assertNotEquals(fromGallery, cropIntoBackground(activity));
	}

	private static PhotoSelectPopup openPhotoMenu(ActivityController<MainActivity> home) throws InterruptedException {
		// newIntent delivers the deep link to the running home, the way an outside link would
		// reach it.
		home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wlauncher://change_photo")));
		assertTrue("photo menu", AppStart.settle(() -> AppStart.findPopup(home.get(), PhotoSelectPopup.class) != null));
		return AppStart.findPopup(home.get(), PhotoSelectPopup.class);
	}

	/** Confirms the crop shown for the picked image; the room's background is then the cropped file. */
	private static Uri cropIntoBackground(MainActivity activity) throws InterruptedException {
		// Waits for the decoded original bitmap as well, since pressing capture before it is
		// loaded would leave nothing to crop.
		assertTrue("crop shown", AppStart.settle(() -> AppStart.findPopup(activity, FilterPopup.class) != null
				&& AppStart.findPopup(activity, FilterPopup.class).originalBitmap != null));
		AppStart.findPopup(activity, FilterPopup.class).binding.btnCapture.performClick();
		// The crop popup closing marks the background as written.
		assertTrue("crop done", AppStart.settle(() -> AppStart.findPopup(activity, FilterPopup.class) == null));
		Uri background = Uri.parse(MyProfile.getRooms().getCurrentRoomInfo().getBgPhotoSrc().getUrl());
		// The URL is read as a file path; a null decode means the file is missing or not an image,
		// and the failure message shows the URI.
		assertTrue(background.toString(), BitmapFactory.decodeFile(background.getPath()) != null);
		return background;
	}
}
