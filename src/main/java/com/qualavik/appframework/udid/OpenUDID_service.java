/*
 * Bound service that hands every client that binds to it a new UdidBinder built around this
 * service.
 */
package com.qualavik.appframework.udid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import udid.UdidBinder;

public class OpenUDID_service extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return new UdidBinder(this);
	}
}
