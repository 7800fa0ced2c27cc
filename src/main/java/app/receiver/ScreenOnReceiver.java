/*
 * Forwards screen-on broadcasts as EVTID_SCREEN_ON via EventDispatcher with a null payload; all
 * reactions live in that event's listeners.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

/**
 * Tells the app that the screen came on (event 1064): pets and timed controls resume, the
 * timeline logs the wake-up. Registered at run time by ReceiverRegistrationCommand.
 */
public class ScreenOnReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SCREEN_ON, null);
	}
}
