/*
 * Drawable resource identifiers for call answer and decline icons, each with a low variant, and
 * for notification backgrounds, held as public static int fields of an abstract class.
 */
package app.res;

// Aapt에서 선언된 Drawable ID 불러오기
public abstract class DrawableIds {
    /**
     * Each value is an id, not a drawable; a Drawable comes from a Resources or Context lookup,
     * and since the fields are non-final they are read at each use.
     */
    public static int ic_call_answer = 2131231149;
    public static int ic_call_answer_low = 2131231150;
    public static int ic_call_answer_video = 2131231151;
    public static int ic_call_answer_video_low = 2131231152;
    public static int ic_call_decline = 2131231153;
    public static int ic_call_decline_low = 2131231154;
    public static int notification_action_background = 2131231394;
    public static int notification_bg = 2131231395;
    public static int notification_bg_low = 2131231396;
    public static int notification_bg_low_normal = 2131231397;
    public static int notification_bg_low_pressed = 2131231398;
    public static int notification_bg_normal = 2131231399;
    public static int notification_bg_normal_pressed = 2131231400;
    public static int notification_icon_background = 2131231401;
    public static int notification_oversize_large_icon_bg = 2131231402;
    public static int notification_template_icon_bg = 2131231403;
    public static int notification_template_icon_low_bg = 2131231404;
    public static int notification_tile_bg = 2131231405;
    public static int notify_panel_notification_icon_bg = 2131231406;
}
