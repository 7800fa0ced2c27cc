/*
 * Lets other code lock the screen or open the recent-apps screen through this app's accessibility
 * service. screenOff and showRecentApps start the service with an action string, and
 * onStartCommand maps each action to performGlobalAction. isServiceEnabled checks whether the user
 * has enabled this service, and startServiceSetting opens the system accessibility settings.
 * Errors from starting the service or the settings screen are ignored.
 */
package com.peltazo.widelauncher;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

import app.ui.AppLogger;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;

public class WideAccessibilityService extends AccessibilityService{
    public static boolean isServiceEnabled(Context context) {
        // Below API 28 this reports false even if the service is enabled, in line with the
        // lock-screen action, which also needs API 28.
        if (Build.VERSION.SDK_INT < 28) return false;

        String packName = AppBase.getInstance().getPackageName();
        AccessibilityManager accessibilityManager
                = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null) {
            List<AccessibilityServiceInfo> accessibilityServices =
                    accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            String serviceClassName = WideAccessibilityService.class.getName();
            for (AccessibilityServiceInfo info : accessibilityServices) {
                ServiceInfo enabledServiceInfo = info.getResolveInfo().serviceInfo;
                if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_TEST, "enabledServiceInfo.packageName");

                // A match needs both this app's package name and this class's fully qualified
                // name, so another app's service with the same class name does not count.
                if (enabledServiceInfo.packageName.equals(packName) && enabledServiceInfo.name.equals(serviceClassName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void screenOff(Context context) {
        try {
            // If the service cannot be started, the error is dropped and the call does nothing.
            context.startService(new Intent(context, WideAccessibilityService.class)
                    .setAction("com.peltazo.widelauncher.SCREEN_OFF"));
        }catch (Throwable ignored) {}
    }

    public static void showRecentApps(Context context) {
        try {
            context.startService(new Intent(context, WideAccessibilityService.class)
                    .setAction("com.peltazo.widelauncher.RECENT_APPS"));
        }catch (Throwable ignored) {}
    }

    public static void startServiceSetting(AppBaseActivity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, a null action or an unknown action only returns the default value.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        String action = intent.getAction();
        if (action == null) return super.onStartCommand(intent, flags, startId);

        if ("com.peltazo.widelauncher.SCREEN_OFF".equals(action)) {
            // The lock-screen global action exists only from API 28, so older devices ignore this
            // action.
            if (Build.VERSION.SDK_INT >= 28)
                performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
        }
        else if ("com.peltazo.widelauncher.RECENT_APPS".equals(action)) {
            // A failure of the recents action is printed rather than propagated out of
            // onStartCommand.
            try {
                performGlobalAction(GLOBAL_ACTION_RECENTS);
            }
            catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }

    @Override
    public void onInterrupt() {

    }
}
