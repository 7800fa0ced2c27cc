/*
 * String resource identifiers for call notification actions and texts and for the status bar
 * overflow text, held as non-final public static int fields of an abstract class.
 */
package app.res;

// Aapt에서 선언된 String ID 불러오기
public abstract class StringIds {
    public static int call_notification_answer_action = 2131755093;
    public static int call_notification_answer_video_action = 2131755094;
    public static int call_notification_decline_action = 2131755095;
    public static int call_notification_hang_up_action = 2131755096;
    public static int call_notification_incoming_text = 2131755097;
    public static int call_notification_ongoing_text = 2131755098;
    public static int call_notification_screening_text = 2131755099;
    public static int status_bar_notification_info_overflow = 2131755814;
}
