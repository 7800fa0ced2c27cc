/*
 * Foreground service that keeps screen recording running and owns a static overlay indicator
 * shared by its static helpers and the running instance. startService shows the indicator and then
 * asks the system to start the service. onCreate posts a silent notification, enters the
 * foreground and only then prepares the recorder's projection intent. stopService hides the
 * indicator and stops the service; onDestroy drops the notification.
 */
package app.floating;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import app.launcher.ScreenRecorder;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.peltazo.widelauncher.DrawableRes;
import com.peltazo.widelauncher.MainActivity;
import com.peltazo.widelauncher.StringResourceIds;
import app.launcher.LauncherHelper;

public class FloatingService extends Service {
    /**
     * Null means no indicator is on screen; startService relies on this to detect an earlier
     * start.
     */
    public static RecordingIndicatorView indicator;

    public static void startService(Context context) {
        // A non-null indicator means the service was already started, so repeated calls do
        // nothing.
        if (indicator != null)
            return;

        indicator = new RecordingIndicatorView(context);
        indicator.show();

        try {
            Intent intent = new Intent(context, FloatingService.class);
            intent.setAction("start");

            // From Android 8 a start from the background must use startForegroundService, and the
            // service must then call startForeground, which onCreate does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context, intent);
            }
            else {
                context.startService(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void stopService(Context context) {
        if (indicator != null) {
            indicator.hide();
            indicator = null;
        }

        try {
            Intent intent = new Intent(context, FloatingService.class);
            intent.setAction("stop");

            context.stopService(intent);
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

        // Covers a creation that did not go through startService, so an indicator is always
        // present while the service runs.
        if (indicator == null) {
            indicator = new RecordingIndicatorView(this);
            indicator.show();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "floating");
        builder.setSmallIcon(DrawableRes.ic_noti);
        builder.setContentTitle(getString(StringResourceIds.screen_recording));
        builder.setPriority(Notification.PRIORITY_MIN);
        builder.setSilent(true);

        Intent launchIntent = new Intent(this, MainActivity.class);

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
        // FLAG_UPDATE_CURRENT refreshes an existing one with the same request code.
        PendingIntent launchPendingIntent = PendingIntent.getActivity(this, LauncherHelper.REQ_SCREEN_RECORDING, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(launchPendingIntent);

        // A fixed id, so each start replaces the same notification instead of stacking new ones.
        int noti_id = 583749317;
        Notification notification = builder.build();
        // Android 10 and later take the type the manifest declares (media projection), which
        // Android 14 requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            startForeground(noti_id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        else
            startForeground(noti_id, notification);

        ScreenRecorder recorder = ScreenRecorder.getInstance();
        // Runs after startForeground so the service is already in the foreground when the recorder
        // sets up its projection.
        recorder.initProjectionIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Passing true also removes the notification; errors are swallowed so teardown always
            // completes.
            stopForeground(true);
        } catch (Throwable e) {
            // ignore
        }
    }

    // 서비스가 호출될 때마다 실행
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed; the intent's
        // action is not read.
        return START_STICKY;
    }
}
