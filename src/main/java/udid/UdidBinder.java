/*
 * Answers binder calls from other apps with the udid that UdidCommand's preferences hold, reading
 * it fresh on every transaction.
 */
package udid;

import android.app.Service;
import android.os.Binder;
import android.os.Parcel;

import commands.UdidCommand;

/**
 * The binder OpenUDID_service hands out: another app that asks (action org.OpenUDID.GETUDID) sends
 * a number and gets it back with this app's stored udid, or null while none is stored.
 */
public final class UdidBinder extends Binder {
	public final Service service;

	public UdidBinder(Service service) {
		this.service = service;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		// A one-way call has no reply parcel; returning false reports the call as unhandled.
		if (reply == null)
			return false;
		// The caller's int is written back first, so the reply reads int, then string.
		reply.writeInt(data.readInt());
		// Mode 0 opens the app-private preferences; a udid stored later is seen without rebinding.
		reply.writeString(service.getSharedPreferences(UdidCommand.PREFS_NAME, 0).getString(UdidCommand.PREF_KEY, null));
		return true;
	}
}
