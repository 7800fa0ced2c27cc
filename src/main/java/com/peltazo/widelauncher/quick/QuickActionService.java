/*
 * Keeps a floating quick-action overlay on screen, backed by a foreground service. The static
 * startService creates the overlay first and starts the service only if the overlay reports that
 * it started. The static overlay field is shared state: isRunning reads it, and both static
 * methods check it. The service posts a silent, minimum-priority notification for the "start"
 * action, and tapping it opens MainActivity. stopService asks the system to stop the service, then
 * stops and clears the overlay.
 */
package com.peltazo.widelauncher.quick;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.peltazo.widelauncher.MainActivity;
import com.peltazo.widelauncher.R;

import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import app.floating.QuickActionView;
import app.launcher.LauncherHelper;

/**
 * floating icon for quick actions.
 */
public class QuickActionService extends Service {
    /**
     * Non-null means startService created an overlay that started and stopService has not yet
     * cleared it.
     */
    public static QuickActionView overlay;

    public static boolean isRunning() {
        return overlay != null;
    }

    public static void startService(Context appContext) {
        // While an overlay exists, repeated calls do nothing, so only one overlay is created at a
        // time.
        if (overlay != null) {
            return;
        }

        overlay = new QuickActionView(appContext);
        // When the overlay fails to start, the field is reset so isRunning stays false and no
        // service is started.
        if (overlay.startOverlay() == false) {
            overlay = null;
            return;
        }

        try {
            Intent i = new Intent(appContext, QuickActionService.class);
            // intent action will set the notification
            i.setAction("start");
            // From API 26 a foreground start requires the service to call startForeground soon
            // after, which onStartCommand does for "start".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(appContext, i);
            } else {
                appContext.startService(i);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void stopService(Context appContext) {
        try {
            Intent i = new Intent(appContext, QuickActionService.class);
            i.setAction("stop");
            appContext.stopService(i);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (overlay == null) {
            return;
        }


        // The overlay, if any, is torn down even when the stop request throws, so the static
        // state is always cleared.
        overlay.stopOverlay();
        overlay = null;

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a restart without an intent is treated as "start"
        String intentAction = (intent == null)? "start" : intent.getAction();
        if (intentAction != null) {
            if ("start".equals(intentAction)) {
                NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this, "floating");
                notiBuilder.setSmallIcon(R.mipmap.ic_noti);
                notiBuilder.setContentTitle(getString(R.string.setting_floating_noti_title));
                notiBuilder.setPriority(Notification.PRIORITY_MIN);
                notiBuilder.setSilent(true);
                Intent i = new Intent(this, MainActivity.class);
                int requestCode = LauncherHelper.REQ_QUICK_ACTION;
                // FLAG_IMMUTABLE is required for PendingIntents when targeting API 31 or later.
                PendingIntent reservedPI = PendingIntent.getActivity(this, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notiBuilder.setContentIntent(reservedPI);
                // A fixed id is used, so each later "start" replaces the same notification rather
                // than adding another.
                startForeground(-1261558062, notiBuilder.build());
            }
        }

        // START_STICKY lets the system recreate the service after it is killed, which delivers a
        // null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Removes the notification; any exception is swallowed so that teardown finishes.
            stopForeground(true);
        } catch (Throwable e) {
            // ignore
        }
    }

}
