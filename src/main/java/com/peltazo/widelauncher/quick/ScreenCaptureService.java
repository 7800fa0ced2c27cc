/*
 * Shows a recording indicator overlay and runs a foreground service while screen recording is
 * active. startService shows the indicator and then starts the service. onCreate also shows the
 * indicator if the shared field is empty, posts the recording notification and then calls
 * ScreenRecorder's initProjectionIntent. stopService hides and clears the indicator before asking
 * the system to stop the service. The static captureOverlay field is shared by the static methods
 * and the running service instance.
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

import app.launcher.ScreenRecorder;

import androidx.core.content.ContextCompat;

import app.floating.RecordingIndicatorView;
import app.launcher.LauncherHelper;

/**
 * implement screen capture
 */
public class ScreenCaptureService extends Service {
    /**
     * Non-null while an indicator has been shown and not yet hidden by stopService.
     */
    public static RecordingIndicatorView captureOverlay;

    public static void startService(Context appContext) {
        boolean overlayRun = false;

        // A second start while the indicator exists does nothing, so only one indicator is shown.
        if (captureOverlay != null) {
            return;
        }

        captureOverlay = new RecordingIndicatorView(appContext);
        captureOverlay.show();
        overlayRun = true;

        if (overlayRun == false) {
            return;
        }

        try {
            Intent i = new Intent(appContext, ScreenCaptureService.class);
            i.setAction("start");
            // On API 26+ the service must call startForeground soon after this call, and onCreate
            // does so.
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
        // The indicator is hidden first, so it disappears even if the stop request throws.
        if (captureOverlay != null) {
            captureOverlay.hide();
            captureOverlay = null;
        }

        try {
            Intent i = new Intent(appContext, ScreenCaptureService.class);
            i.setAction("stop");
            appContext.stopService(i);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Covers a service created without startService, such as a sticky restart, so the
        // indicator is shown while the service runs.
        if (captureOverlay == null) {
            captureOverlay = new RecordingIndicatorView(this);
            captureOverlay.show();
        }

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this, "floating");
        notiBuilder.setSmallIcon(R.mipmap.ic_noti);
        notiBuilder.setContentTitle(getString(R.string.screen_recording));
        notiBuilder.setPriority(Notification.PRIORITY_MIN);
        notiBuilder.setSilent(true);
        Intent i = new Intent(this, MainActivity.class);
        int requestCode = LauncherHelper.REQ_SCREEN_RECORDING;
        PendingIntent reservedPI = PendingIntent.getActivity(this, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notiBuilder.setContentIntent(reservedPI);
        // Foreground is entered in onCreate, so it happens once per service instance, whatever
        // action the start intent carries.
        startForeground(583749317, notiBuilder.build());

        ScreenRecorder pm = ScreenRecorder.getInstance();
        pm.initProjectionIntent();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All setup is in onCreate, so each start command, "start" included, only asks for a
        // sticky restart.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Removes the recording notification; errors are ignored so that destruction
            // continues.
            stopForeground(true);
        } catch (Throwable e) {
            // ignore
        }
    }
}
