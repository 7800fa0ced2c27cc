/*
 * Reminder alarms for Postit items in two halves. AlarmScheduler sets an AlarmManager alarm that
 * fires this receiver, carrying the event time and text as extras. onReceive turns that broadcast
 * into a notification showing the date, a 12-hour time and the text; tapping it opens MainActivity
 * with the extra type "noti". The alarm fires an hour before the event, or 10 seconds from now
 * when that point has already passed.
 */
package com.peltazo.widelauncher.timeline.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.DrawableRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.MainActivity;

import app.ui.DateTime;
import notification.DataManager;

public class PostItAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("type", "noti");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are refreshed each time. FLAG_IMMUTABLE is required when targeting Android
        // 12 and later.
        PendingIntent intent1 = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String content = intent.getStringExtra("content");
        // A missing time extra defaults to 0, the start of the epoch.
        long time = intent.getLongExtra("time", 0);
        DateTime dt = new DateTime(time);

        // Converts to 12-hour form: hour 0 becomes 12, 13 becomes 1, and 12 stays 12.
        int timeHour12=dt.hour%12;
        if(timeHour12==0) timeHour12=12;

        // The text is the formatted date, then the time with the simpleFormat("a ") output placed
        // before the hour, then a comma and the content.
        String contentText = String.format(AppBase.getInstance().getContext().getString(StringResourceIds.timeline_date), dt.month + 1, dt.monthDay)
                + " " + String.format(AppBase.getInstance().getContext().getString(StringResourceIds.timeline_schedule_time),
                dt.simpleFormat("a ") + timeHour12, dt.minute);

        contentText = contentText + ", " + content;

        // From Android 8 a notification shows only on a channel: the app's default one.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, DataManager.DEFAULT_CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(DrawableRes.ic_launcher).setContentText(contentText)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setContentIntent(intent1)
                .setAutoCancel(true);

        // Every reminder uses notification id 1, so a newer one replaces any still showing.
        notificationManager.notify(1, builder.build());
    }

    /**
     * Holds the context used for the alarm service and string resources.
     */
    public static class AlarmScheduler {
        public final Context context;
        public AlarmScheduler(Context context) {
            this.context = context;
        }
        /**
         * Text longer than 100 characters is cut to its first 99, and null text is replaced by the
         * postit_alarm_message_non string.
         */
        public void Alarm(DateTime dt, String content) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, PostItAlarmReceiver.class);
            intent.putExtra("time", dt.toMillis(false));
            if (content != null && content.length() > 100)
                content = content.substring(0, 99);
            if (content != null)
                intent.putExtra("content", content);
            else
                intent.putExtra("content", context.getResources().getString(StringResourceIds.postit_alarm_message_non));
            // The request code comes from the event time, so alarms for different times get
            // separate PendingIntents and do not replace one another.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, (int) (dt.toMillis(false) / 1000), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Worked example for an event at 14:00. Now 12:00 sets 13:00, one hour ahead of the
            // event. Now 13:30 sets 13:30:10. Now 14:00:30 is within the one-minute grace, so it
            // sets 14:00:40. Now 14:02 sets nothing.
            DateTime noww = new DateTime(System.currentTimeMillis());
            // already past by more than a minute, ignore it
            if (dt.toMillis(false) + (60 * 1000L) < noww.toMillis(false))
                return;

            // too close, just 10 seconds more
            if (dt.toMillis(false) - (60 * 60 * 1000L) <= noww.toMillis(false)) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, noww.toMillis(false) + (10 * 1000L), alarmIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, (dt.toMillis(false) - (60 * 60 * 1000L)), alarmIntent);
            }
        }
    }
}
