/*
 * Client side of the side channel. Each method packs its arguments into a pooled Parcel after the
 * interface token and sends it to the remote binder as a one-way call, so no reply is read and the
 * caller does not wait. Transaction codes 1, 2 and 3 match the cases the stub dispatches on.
 */
package notification.sidechannel;

import android.app.Notification;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NotificationSideChannelProxy implements NotificationSideChannel {
	/**
	 * Must be set before any call; NotificationSideChannelStub.asInterface assigns it.
	 */
	public IBinder remote;

	public IBinder asBinder() {
		return remote;
	}

	public String getInterfaceDescriptor() {
		return NotificationSideChannel.DESCRIPTOR;
	}

	public void cancel(String packageName, int id, String tag) throws RemoteException {
		
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(NotificationSideChannel.DESCRIPTOR);
			data.writeString(packageName);
			data.writeInt(id);
			data.writeString(tag);
			remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			// recycle in finally returns the Parcel to the pool even when transact throws.
			data.recycle();
		}
	}

	public void cancelAll(String packageName) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(NotificationSideChannel.DESCRIPTOR);
			data.writeString(packageName);
			remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

	public void notify(String packageName, int id, String tag, Notification notification)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(NotificationSideChannel.DESCRIPTOR);
			data.writeString(packageName);
			data.writeInt(id);
			data.writeString(tag);
			// A leading 1 or 0 tells the receiver whether notification data follows, so a null
			// notification can still be sent.
			if (notification != null) {
				data.writeInt(1);
				notification.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			
			remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}
}
