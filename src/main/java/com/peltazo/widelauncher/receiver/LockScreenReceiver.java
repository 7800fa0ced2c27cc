package com.peltazo.widelauncher.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device administrator, whose only policy is locking the screen: once the user enables
 * it (the lock_screen command asks), DevicePolicyManager.lockNow turns the screen off below
 * Android 9, where the accessibility service cannot.
 */
public class LockScreenReceiver extends DeviceAdminReceiver {
}
