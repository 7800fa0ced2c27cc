/*
 * Lists the kinds of screen a notification can open; an activity is the only kind.
 */
package notification;

/**
 * What a NotificationItem's intent starts when the user taps the notification.
 */
public enum NotificationTarget {
    Activity
}
