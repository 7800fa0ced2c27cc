/*
 * Server side of the side channel: a subclass supplies notify, cancel and cancelAll, and
 * onTransact unpacks each incoming Parcel in the order the proxy wrote it before calling them.
 * asInterface gives callers a NotificationSideChannel for any binder: the object itself when it is
 * in the same process, and otherwise a proxy.
 */
package notification.sidechannel;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NotificationSideChannelStub extends Binder implements NotificationSideChannel {
	public NotificationSideChannelStub() {
		// Registering the descriptor lets queryLocalInterface in asInterface find this object for
		// callers in the same process.
		attachInterface(this, NotificationSideChannel.DESCRIPTOR);
	}

	public static NotificationSideChannel asInterface(IBinder obj) {
		if (obj == null) 
			return null;
		
		IInterface iin = obj.queryLocalInterface(NotificationSideChannel.DESCRIPTOR);
		if (iin != null && iin instanceof NotificationSideChannel) {
			return ((NotificationSideChannel) iin);
		}
		NotificationSideChannelProxy proxy = new NotificationSideChannelProxy();
		proxy.remote = obj;
		return (NotificationSideChannel) (NotificationSideChannel) proxy;
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		String descriptor = NotificationSideChannel.DESCRIPTOR;
		// Call codes in this range must begin with the proxy's interface token, and
		// enforceInterface throws if it differs.
		if (code >= 1 && code <= 16777215) {
			data.enforceInterface(descriptor);
		}
		
		// interface descriptor query transaction
		if (code == 1598968902) {
			reply.writeString(descriptor);
			return true;
		}
		switch(code) {
			case 1:
				String packageName = data.readString();
				int id = data.readInt();
				String tag = data.readString();
				Notification notification = null;
				// Reads the presence marker the proxy writes; 0 leaves notification null.
				if (data.readInt() != 0) {
					notification = (Notification)Notification.CREATOR.createFromParcel(data);
				}
				notify(packageName, id, tag, notification);
				return true;
			case 2:
				cancel(data.readString(), data.readInt(), data.readString());
				return true;
			case 3:
				cancelAll(data.readString());
				return true;
			default:	
				// Codes other than 1, 2 and 3 go to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
		}
	}
}
