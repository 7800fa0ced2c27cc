/*
 * Holds the inbox helpers that NotificationInboxActionsTest also uses. posted builds a
 * notification as a listener receives it, allowNotificationAccess writes the secure setting naming
 * the listener, post hands a notification to the service and blocks until event 1133 is
 * dispatched, and openInbox delivers the inbox deep link to the running home activity. The single
 * test chains them in that order: access first, then the service, a post, opening the inbox, and
 * reading the first row and message.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import com.peltazo.widelauncher.db.message.Message;
import com.peltazo.widelauncher.global.ReceiveNotiService;
import com.peltazo.widelauncher.popups.NotiListPopup;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The notification inbox: other apps' notifications caught by the listener service, and the inbox popup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationInboxTest {
	/** A notification of one of the launcher apps as the system hands it to a listener: auto-cancel, with an intent that opens the app. */
	static StatusBarNotification posted(String packageName, String title, String text) {
		Application app = RuntimeEnvironment.getApplication();
		// The uri carries the title, so a test can tell which notification's intent was started.
		Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("mail://" + title));
		// Auto-cancel and a content intent are set so taps in the inbox have an intent to send.
		Notification notification = new Notification.Builder(app, "mail").setContentTitle(title).setContentText(text)
				.setSmallIcon(android.R.drawable.ic_dialog_email).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE)).build();
		// Each call stamps the current time as the post time, so a notification posted later is
		// newer.
		return new StatusBarNotification(packageName, packageName, 1, null, 10001, 0, notification, Process.myUserHandle(), null,
				System.currentTimeMillis());
	}

	/** The user gave the app notification access in the system settings. */
	static void allowNotificationAccess() {
		Application app = RuntimeEnvironment.getApplication();
		// The value is "package/listener class name"; clearing this setting, as the actions test
		// does, takes the access away.
		Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
				app.getPackageName() + "/" + ReceiveNotiService.class.getName());
	}

	/** Hands the notification to the listener service and waits until the inbox has kept it (event 1133). */
	static void post(ReceiveNotiService service, StatusBarNotification notification) throws InterruptedException {
		// A one-element array lets the lambda count events; any dispatch of the event while
		// registered counts.
		int[] kept = { 0 };
		EventObserver observer = (id, data) -> kept[0]++;
		// Registered before onNotificationPosted, so an event dispatched during that call is not
		// missed.
		EventDispatcher.getInstance().registerObserver(1133, observer);
		service.onNotificationPosted(notification);
		// Fails with "kept" if settle gives up before any event arrives.
		assertTrue("kept", AppStart.settle(() -> kept[0] > 0));
		// Unregistering keeps later posts from counting into this call's observer.
		EventDispatcher.getInstance().unregisterObserver(1133, observer);
	}

	static NotiListPopup openInbox(ActivityController<MainActivity> home) throws InterruptedException {
		MainActivity activity = home.get();
		// Pausing, delivering the deep-link intent with newIntent and resuming mimics the running
		// home receiving the link.
		home.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wlauncher://notification"))).resume();
		assertTrue("inbox shown", AppStart.settle(() -> AppStart.findPopup(activity, NotiListPopup.class) != null));
		return AppStart.findPopup(activity, NotiListPopup.class);
	}

	@Test
	public void anotherAppsNotificationIsKeptAndShownAtTheTopOfTheInbox() throws Exception {
		ActivityController<MainActivity> home = AppStart.firstRun();
		allowNotificationAccess();
		ReceiveNotiService service = Robolectric.setupService(ReceiveNotiService.class);
		post(service, posted("com.example.mail", "Lunch", "At noon?"));

		NotiListPopup inbox = openInbox(home);
		// messages stays null until the inbox has loaded, so rows are read only after that.
		assertTrue(AppStart.settle(() -> inbox.messages != null));
		// With one notification posted, child 0 is its row.
		TextView title = inbox.binding.listView.getChildAt(0).findViewById(ViewIds.tv_title);
		assertEquals("Lunch", title.getText().toString());
		assertEquals("com.example.mail", ((Message) inbox.messages.get(0)).getPackageName(false));
	}
}
