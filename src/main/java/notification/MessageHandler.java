/*
 * Turns push data into a shown notification, posted with the app's context from AppBase so no
 * activity is needed.
 */
package notification;

import com.qualavik.appframework.base.AppBase;

import java.util.Map;

/**
 * Turns a push message's data into a notification: the app's subclass builds the item (or null
 * to show nothing) and DataManager shows it.
 */
public abstract class MessageHandler {
    public abstract NotificationItem buildNotification(Map<String, String> data);

    public void handleFCMMessage(Map<String, String> data) {
        NotificationItem item = buildNotification(data);
        if (item != null) DataManager.getInstance().showNotification(AppBase.getInstance().getContext(), item);
    }
}
