/*
 * Drives one inbox session in a fixed order: it posts two notifications through the listener
 * service, opens the inbox, taps a message, deletes one by long press, blocks an app from its
 * icon, deletes everything through the apps popup, and finally revokes notification access. Each
 * step relies on the state the previous one left behind. For example, once "Lunch" is deleted, the
 * camera message is child 0, and that is the icon long-pressed. NotificationInboxTest supplies
 * posting and opening, and AppStart supplies confirming dialogs, finding popups and polling with
 * settle.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.peltazo.widelauncher.db.message.Message;
import com.peltazo.widelauncher.global.ReceiveNotiService;
import com.peltazo.widelauncher.popups.NotiAppsPopup;
import com.peltazo.widelauncher.popups.NotiListPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.launcher.AppPrefs;

/** Acting on the inbox: a message's tap, deleting one, blocking an app, deleting all, turning the inbox off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationInboxActionsTest {
	/**
	 * Joins the titles of inbox.messages in list order with ';' after each, for example "Photo
	 * saved;Lunch;". Callers check order with startsWith and presence with contains.
	 */
	static String titles(NotiListPopup inbox) {
		StringBuilder sb = new StringBuilder();
		for (Object message : inbox.messages)
			sb.append(((Message) message).getTitle()).append(';');
		return sb.toString();
	}

	@Test
	public void inTheInboxATapOpensTheMessageALongPressDeletesItAndOneOnTheIconBlocksTheApp() throws Exception {
		ActivityController<MainActivity> home = AppStart.firstRun();
		MainActivity activity = home.get();
		NotificationInboxTest.allowNotificationAccess();
		ReceiveNotiService service = Robolectric.setupService(ReceiveNotiService.class);
		NotificationInboxTest.post(service, NotificationInboxTest.posted("com.example.mail", "Lunch", "At noon?"));
		NotificationInboxTest.post(service, NotificationInboxTest.posted("com.example.camera", "Photo saved", "1 photo"));
		NotiListPopup inbox = NotificationInboxTest.openInbox(home);
		assertTrue(AppStart.settle(() -> inbox.messages != null));
		// The message posted second comes first. startsWith rather than equals allows further
		// messages after these two.
		assertTrue(titles(inbox), titles(inbox).startsWith("Photo saved;Lunch;"));

		// A tap sends the notification's own intent.
		inbox.binding.listView.getChildAt(1).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.parse("mail://Lunch"), started.getData());

		// A long press asks, then deletes the message.
		inbox.binding.listView.getChildAt(1).performLongClick();
		// Accepts the confirmation dialog that the long press raised; the deletion only settles
		// after this.
		AppStart.confirm(activity);
		assertTrue(AppStart.settle(() -> !titles(inbox).contains("Lunch;")));

		// A long press on the icon asks, then blocks the app: its next notification is not kept.
		inbox.binding.listView.getChildAt(0).findViewById(ViewIds.iv_icon).performLongClick();
		AppStart.confirm(activity);
		// Called directly instead of through post, because a blocked app's notification is never
		// kept and post's wait for the kept event would fail.
		service.onNotificationPosted(NotificationInboxTest.posted("com.example.camera", "Photo saved", "2 photos"));
		// Posting a notification from an app that is not blocked produces a kept event to wait on
		// before the list is checked.
		NotificationInboxTest.post(service, NotificationInboxTest.posted("com.example.mail", "Dinner", "At seven?"));
		assertTrue(titles(inbox), titles(inbox).startsWith("Dinner;Photo saved;"));
		// Counts occurrences of the title. "Dinner;Photo saved;" splits into 2 pieces, giving 1; a
		// second kept copy would give 3 pieces, giving 2. The trailing ';' keeps the last piece
		// non-empty, so split does not drop it.
		assertEquals(1, titles(inbox).split("Photo saved").length - 1);

		// "More" lists the apps and deletes every message.
		inbox.binding.ivMore.performClick();
		// Waits until the apps popup exists and its delete button is enabled, so the click is not
		// lost.
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, NotiAppsPopup.class) != null
				&& AppStart.findPopup(activity, NotiAppsPopup.class).deleteButton.isEnabled()));
		AppStart.findPopup(activity, NotiAppsPopup.class).deleteButton.performClick();
		AppStart.confirm(activity);
		// Deleting all must empty the messages and also close the apps popup.
		assertTrue(AppStart.settle(() -> inbox.messages.isEmpty() && AppStart.findPopup(activity, NotiAppsPopup.class) == null));
		assertEquals(View.VISIBLE, inbox.binding.tvEmpty.getVisibility());

		// Without notification access the inbox offers to be turned off.
		Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners", "");
		// The inbox is closed and a new one opened after the setting is cleared; the permission
		// panel is checked on the new popup.
		inbox.closePopupView();
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, NotiListPopup.class) == null));
		NotiListPopup again = NotificationInboxTest.openInbox(home);
		assertEquals(View.VISIBLE, again.binding.llNeedPermission.getVisibility());
		again.binding.btnDontUse.performClick();
		// The don't-use button turns off the preference that shows the notification list.
		assertFalse(AppPrefs.getInstance().isShowNotList());
	}
}
