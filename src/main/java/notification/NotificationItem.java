/*
 * Holds one notification's content for DataManager; everything except the id is fixed at
 * construction.
 */
package notification;

import android.content.Intent;

/**
 * One notification to show: its small icon, title, text, channel (null for DataManager's
 * default), the intent a tap sends and what it starts, and its id (a notification with the same
 * id replaces the shown one).
 */
public class NotificationItem {
    public final int iconId;
    public final String title;
    public final String message;
    public final String channelId;
    public final NotificationTarget target;
    public final Intent intent;
    /**
     * Stays 0 until setNotiId is called; DataManager uses it both as the notification id and as
     * the tap intent's request code, so items left at 0 replace one another.
     */
    public int notiId;

    public NotificationItem(int iconId, String title, String message, String channelId, NotificationTarget target, Intent intent) {
        this.iconId = iconId;
        this.title = title;
        this.message = message;
        this.channelId = channelId;
        this.target = target;
        this.intent = intent;
    }

    public void setNotiId(int notiId) {
        this.notiId = notiId;
    }
}
