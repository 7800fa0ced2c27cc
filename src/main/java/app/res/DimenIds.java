/*
 * Dimension resource identifiers for compat buttons and controls and for notification layout
 * sizes, exposed as public static int fields of an abstract holder class.
 */
package app.res;

// Aapt에서 선언된 Dimension ID 불러오기
public abstract class DimenIds {
    /**
     * Each value is an id, not a size; the size itself comes from a Resources lookup such as
     * getDimensionPixelSize, and since the fields are non-final they are read at each use.
     */
    public static int compat_button_inset_horizontal_material = 2131165294;
    public static int compat_button_inset_vertical_material = 2131165295;
    public static int compat_button_padding_horizontal_material = 2131165296;
    public static int compat_button_padding_vertical_material = 2131165297;
    public static int compat_control_corner_material = 2131165298;
    public static int compat_notification_large_icon_max_height = 2131165299;
    public static int compat_notification_large_icon_max_width = 2131165300;
    /**
     * From here on the ids cover notification dimensions: icon sizes, margins, paddings and text
     * sizes.
     */
    public static int notification_action_icon_size = 2131165324;
    public static int notification_action_text_size = 2131165325;
    public static int notification_big_circle_margin = 2131165326;
    public static int notification_content_margin_start = 2131165327;
    public static int notification_large_icon_height = 2131165328;
    public static int notification_large_icon_width = 2131165329;
    public static int notification_main_column_padding_top = 2131165330;
    public static int notification_media_narrow_margin = 2131165331;
    public static int notification_right_icon_size = 2131165332;
    public static int notification_right_side_padding_top = 2131165333;
    public static int notification_small_icon_background_padding = 2131165334;
    public static int notification_small_icon_size_as_large = 2131165335;
    public static int notification_subtext_size = 2131165336;
    public static int notification_top_pad = 2131165337;
    public static int notification_top_pad_large_text = 2131165338;
}
