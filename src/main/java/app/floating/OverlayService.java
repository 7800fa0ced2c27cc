/*
 * Ties the floating quick-action overlay to a foreground service. The static startService creates
 * a QuickActionView, starts its overlay, and only after that succeeds asks the system to start the
 * service. stopService asks the service to stop and then tears the overlay down. The static
 * controller field is the state these two calls share. For the "start" action, onStartCommand
 * posts a silent, minimum-priority notification on the "floating" channel and calls
 * startForeground. START_STICKY asks the system to restart the service if its process is killed.
 */
package app.floating;

import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationCompat;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.peltazo.widelauncher.DrawableRes;
import com.peltazo.widelauncher.MainActivity;
import com.peltazo.widelauncher.StringResourceIds;
import app.launcher.LauncherHelper;

public class OverlayService extends Service {
    /**
     * A non-null controller means the overlay is running. It is static, so repeated start calls do
     * nothing. A stop call always asks the service to stop, since a service the system restarted
     * in a new process has no controller.
     */
    public static QuickActionView controller = null;

    public OverlayService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reads only this process's static field, so it can be false while the system still runs a
     * restarted service.
     */
    public static boolean isRunning() { return controller != null; }

    public static void startService(Context ctx) {
        if (controller != null)
            return;
        controller = new QuickActionView(ctx);
        // If the overlay cannot start, the controller is cleared so a later call can retry, and no
        // service is started.
        if (!controller.startOverlay()) {
            controller = null;
            return;
        }

        try {
            Intent intent = new Intent(ctx, OverlayService.class);
            intent.setAction("start");
            // From API 26 a background start must use startForegroundService, which obliges the
            // service to call startForeground soon after; onStartCommand does this for the "start"
            // action.
            if (Build.VERSION.SDK_INT >= 26) {
                ContextCompat.startForegroundService(ctx, intent);
            }
            else {
                ctx.startService(intent);
            }
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void stopService(Context ctx) {
        try {
            Intent intent = new Intent(ctx, OverlayService.class);
            intent.setAction("stop");
            ctx.stopService(intent);
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
        if (controller == null)
            return;

        // The overlay, if any, is torn down even if stopService threw.
        controller.stopOverlay();
        controller = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Passing true also removes the notification. Errors are swallowed because the service
            // is being destroyed anyway.
            stopForeground(true);
        }
        catch (Throwable ignored) {

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system receives a null intent, so a null intent is
        // treated as "start" and the notification is posted again.
        String action = intent == null ? "start" : intent.getAction();
        // An intent with no action posts nothing. Any action other than "start", such as "stop",
        // also falls through to START_STICKY.
        if (action == null)
            return START_STICKY;

        if ("start".equals(action)) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "floating");
            builder.setSmallIcon(DrawableRes.ic_noti);
            builder.setContentTitle(getString(StringResourceIds.setting_floating_noti_title));

            // -2 is the minimum notification priority, which keeps the notification out of the
            // way.
            builder.setPriority(-2);
            builder.setSilent(true);

            Intent mainIntent = new Intent(this, MainActivity.class);
            // FLAG_IMMUTABLE is required for PendingIntents from Android 12. FLAG_UPDATE_CURRENT
            // reuses any existing intent with this request code and refreshes its extras.
            builder.setContentIntent(PendingIntent.getActivity(this, LauncherHelper.REQ_QUICK_ACTION, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // startForeground needs a non-zero id. Android 14 also wants the type the manifest
            // declares (special use).
            if (Build.VERSION.SDK_INT >= 34)
                startForeground(0xb4ce26d2, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            else
                startForeground(0xb4ce26d2, builder.build());
        }
        return START_STICKY;
    }
}
