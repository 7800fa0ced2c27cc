/*
 * Color resource identifiers exposed by name as public static int fields of an abstract holder;
 * being non-final, they are read at each use rather than inlined as compile-time constants.
 */
package app.res;

// Aapt에서 선언된 Color ID 불러오기
public abstract class ColorIds {
    public static int call_notification_answer_color = 2131099695;
    public static int call_notification_decline_color = 2131099696;
    public static int notification_action_color_filter = 2131099809;
    public static int notification_icon_bg_color = 2131099810;
    public static int androidx_core_ripple_material_light = 2131099676;
    public static int androidx_core_secondary_text_default_material_light = 2131099677;
}
