/*
 * Relays the system screen-off broadcast as EVTID_SCREEN_OFF through the EventDispatcher and
 * leaves the actual reactions to that event's listeners.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

/**
 * Tells the app that the screen went off (event 1058): the home returns to its first page, pets
 * and timed controls pause, the bitmap cache is dropped. Registered at run time by
 * ReceiverRegistrationCommand, as screen broadcasts reach no manifest receiver.
 */
public class ScreenOffReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// No payload is sent; listeners act on the event id alone.
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SCREEN_OFF, null);
	}
}
