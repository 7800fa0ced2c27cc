/*
 * Static wrappers that build or register platform objects present only on newer API levels: two
 * notification channels with fixed ids, one at default importance and one at low, and an exported
 * broadcast receiver. No method checks the running API level, so callers must reach them only
 * where those members exist.
 */
package com.google.firebase.heartbeatinfo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * The app's calls to API 26 and API 33 members, gathered in one helper class (a shrinker's outline
 * class: its package is no part of Firebase). MyApplication makes its two notification channels
 * with it, and ReceiverRegistrationCommand registers the badge receiver for other apps' broadcasts.
 */
public final class ApiCompat {
	/** The channel of app update notifications (MyUpdateReceiver posts on "update"). */
	public static NotificationChannel updateChannel(String name) {
		// The platform keys channels by id, and the literals "update" and "floating" differ, so
		// both channels can exist side by side.
		return new NotificationChannel("update", name, NotificationManager.IMPORTANCE_DEFAULT);
	}

	/**
	 * Called between the two channels; both are made by updateChannel and floatingChannel and created by the caller, so this
	 * has nothing left to do.
	 */
	public static void noOp() {
	}

	/** The quiet channel of the floating overlay's and screen capture's ongoing notifications ("floating"). */
	public static NotificationChannel floatingChannel(String name) {
		return new NotificationChannel("floating", name, NotificationManager.IMPORTANCE_LOW);
	}

	/** Registers a receiver that other apps may send to (API 33 asks for the exported flag). */
	public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
	}
}
