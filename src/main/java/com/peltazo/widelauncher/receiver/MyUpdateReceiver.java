/*
 * On each broadcast it posts an "app updated" notification, then starts MainActivity in a new task
 * only if this app resolves as the default home activity, LauncherModel holds no main activity,
 * and the screen is off or the keyguard is on. A failure while posting the notification is caught
 * and printed, so the restart check still runs. Each decision is written to the
 * WideLauncher_Update debug log.
 */
package com.peltazo.widelauncher.receiver;

import androidx.core.app.NotificationCompat;

import app.launcher.LauncherModel;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.peltazo.widelauncher.DrawableRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.MainActivity;

import app.ui.AppUtils;

public class MyUpdateReceiver extends BroadcastReceiver {
    public static void showUpdateNotification(Context context) {
        NotificationManager notiMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notiMgr == null)
            return;

        // On API 26 and later the notification shows only if a channel with id "update" already
        // exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "update");
        int icon = DrawableRes.ic_noti;
        builder.setSmallIcon(icon).setContentTitle(context.getString(StringResourceIds.app_name)).setContentText(context.getString(StringResourceIds.app_updated))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(true);

        // On API 29 and later a tap opens MainActivity; below that the intent is attached as a
        // full-screen intent, which the system may launch without a tap.
        if (Build.VERSION.SDK_INT >= 29) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1111, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("WideLauncher", 1111);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setFullScreenIntent(pendingIntent, true);
        }

        // Reposting with the same id replaces an earlier update notification instead of adding
        // another.
        notiMgr.notify(1111, builder.build());
    }

    public MyUpdateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("WideLauncher_Update", "onReceive");
        try {
            showUpdateNotification(context);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        boolean isDefaultLauncher;
        Intent myIntent = new Intent(Intent.ACTION_MAIN);
        myIntent.addCategory(Intent.CATEGORY_HOME);
        // With no default home chosen, resolveActivity returns the system chooser, whose package
        // differs from ours, so isDefaultLauncher is false.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(myIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            String currentHomePackage = resolveInfo.activityInfo.packageName;
            isDefaultLauncher = context.getPackageName().equals(currentHomePackage);
        } else
            isDefaultLauncher = false;

        if (isDefaultLauncher) {
            // 이미 앱이 열려 있는 경우엔 재기동 하지 않음
            if (LauncherModel.getInstance().getMainActivity() != null) {
                Log.d("WideLauncher_Update", "skip : has main");
                return;
            }

            // It starts as true, so without a PowerManager the decision rests on the keyguard
            // alone.
            boolean isScreenOn = true;
            PowerManager powerMgr = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            if (powerMgr != null) {
                try {
                    // isInteractive exists from API 20; on older devices the call fails, the
                    // Throwable is caught, and isScreenOn is used instead.
                    isScreenOn = powerMgr.isInteractive();
                } catch (Throwable th1) {
                    try {
                        //noinspection deprecation
                        isScreenOn = powerMgr.isScreenOn();
                    } catch (Throwable ignored) { }
                }
            }
            boolean keyguardOn = AppUtils.isKeyguardOn(context);
            Log.d("WideLauncher_Update", "state - screenOn : " + isScreenOn + ", keyGuard : " + keyguardOn);

            // An unlocked, interactive device is left alone; only a screen that is off or locked
            // leads to a launch.
            if (isScreenOn && !keyguardOn) {
                Log.d("WideLauncher_Update", "skip : screen on && no key guard");
                return;
            }

            Log.d("WideLauncher_Update", "start main");
            try {
                Intent startMainIntent = new Intent(context, MainActivity.class);
                // NEW_TASK is needed because the activity is started from a receiver context
                // rather than from an activity.
                startMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startMainIntent);
            } catch (Throwable th2) {
                Log.d("WideLauncher_Update", "start failed : " + th2.toString());
            }
        } else
            Log.d("WideLauncher_Update", "skip : not default");
    }
}
