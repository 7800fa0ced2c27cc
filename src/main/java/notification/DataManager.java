/*
 * Posts app notifications. init makes sure the default channel exists on Android 8 and later, and
 * showNotification calls it first. It then wraps the item's intent for a tap and posts the item
 * under its id, on the item's own channel or the default one. The single instance is made on the
 * first getInstance.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Shows the app's notifications (push messages, tips). init creates the default channel, named
 * after the app, that items without a channel of their own are posted on; showNotification makes
 * sure it exists first.
 */
public final class DataManager {
    public static final String DEFAULT_CHANNEL = "notice";
    public static DataManager instance;

    public static DataManager getInstance() {
        if (instance == null) instance = new DataManager();
        return instance;
    }

    public void init(Context context) {
        // Before Android 8 there are no channels, and the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            // Runs on every show; creating a channel whose id already exists keeps that channel
            // and only updates its name.
            manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void showNotification(Context context, NotificationItem item) {
        init(context);
        // notiId is the request code, so each id gets its own pending intent; FLAG_UPDATE_CURRENT
        // replaces the extras of an earlier one with the same id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, item.notiId, item.intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The big-text style lets a long message expand, and auto-cancel removes the notification
        // once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                item.channelId != null ? item.channelId : DEFAULT_CHANNEL)
                .setSmallIcon(item.iconId)
                .setContentTitle(item.title)
                .setContentText(item.message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(item.message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(item.notiId, builder.build());
    }
}
