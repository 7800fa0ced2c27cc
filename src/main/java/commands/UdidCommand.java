/*
 * Resolves one udid string in handleCommand from three sources in order: this app's preferences, a
 * vote among other apps' OpenUDID services reached over binder, and a fresh SecureRandom value.
 * askOtherApps binds each matching service, tallies the string replies in a shared synchronized
 * map and waits on a latch for at most timeout milliseconds. The final value is always written
 * back, so later runs read it straight from the preferences.
 */
package commands;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Parcel;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Finds the device's shared udid off the main thread: the value this app stored, else the one most
 * apps with an OpenUDID service answer within the timeout, else a new random 64-bit hex value; the
 * result is stored in the preferences file "openudid_prefs" under "openudid".
 */
public final class UdidCommand extends ThreadCommand {
	public static final String PREFS_NAME = "openudid_prefs";
	public static final String PREF_KEY = "openudid";

	/**
	 * Upper bound, in milliseconds, for waiting on other apps' answers.
	 */
	public final long timeout;
	public String udid;

	public UdidCommand(long timeout) {
		this.timeout = timeout;
	}

	public String getUdid() {
		return udid;
	}

	@Override
	public void handleCommand() {
		Context context = AppBase.getInstance().getContext();
		udid = context.getSharedPreferences(PREFS_NAME, 0).getString(PREF_KEY, null);
		if (udid == null)
			udid = askOtherApps(context);
		if (udid == null)
			udid = new BigInteger(64, new SecureRandom()).toString(16);
		context.getSharedPreferences(PREFS_NAME, 0).edit().putString(PREF_KEY, udid).apply();
	}

	/** The udid most of the other apps' OpenUDID services answer, or null when none answers in time. */
	public String askOtherApps(Context context) {
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent("org.OpenUDID.GETUDID"), 0);
		final HashMap<String, Integer> answers = new HashMap<String, Integer>();
		// Sized to every matching service, this app's own included; each one is counted down once,
		// when skipped, when binding fails or when it replies.
		final CountDownLatch pending = new CountDownLatch(services.size());
		for (ResolveInfo info : services) {
			if (context.getPackageName().equals(info.serviceInfo.packageName)) {
				pending.countDown();
				continue;
			}
			Intent intent = new Intent().setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
			final Context appContext = context;
			ServiceConnection connection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder binder) {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInt(1);
						// The request is the int 1 under transaction code 1; a reply of status 1
						// followed by a non-null string counts as one vote.
						binder.transact(1, data, reply, 0);
						if (reply.readInt() == 1) {
							String answer = reply.readString();
							if (answer != null) {
								synchronized (answers) {
									answers.put(answer, answers.containsKey(answer) ? answers.get(answer) + 1 : 1);
								}
							}
						}
					} catch (Throwable ignored) {
					}
					data.recycle();
					reply.recycle();
					appContext.unbindService(this);
					pending.countDown();
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			};
			if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
				pending.countDown();
		}
		try {
			// The return value is ignored: after the timeout, the tally holds whatever has
			// arrived.
			pending.await(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException ignored) {
		}
		String best = null;
		synchronized (answers) {
			for (String answer : answers.keySet()) {
				// Strict greater-than keeps the earlier key on a tie, and HashMap iteration order
				// decides which key is earlier.
				if (best == null || answers.get(answer) > answers.get(best))
					best = answer;
			}
		}
		return best;
	}
}
