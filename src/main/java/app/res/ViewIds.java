/*
 * View resource identifiers, held as public static int fields of an abstract class so callers can
 * compare them with View.getId or pass them to findViewById by name. Being non-final, each field
 * is read at its use rather than copied into callers at compile time, so a reassignment at runtime
 * is seen everywhere.
 */
package app.res;

// Aapt에서 선언된 View ID 불러오기
public abstract class ViewIds {
    public static int line1 = 2131296810;
    public static int line3 = 2131296811;
    public static int text = 2131297003;
    public static int text2 = 2131297004;
    public static int time = 2131297015;
    public static int title = 2131297025;
    public static int blocking = 2131296353;
    public static int forever = 2131296685;
    public static int icon = 2131296709;
    public static int normal = 2131296878;
    public static int action_container = 2131296312;
    public static int action_divider = 2131296315;
    public static int action_image = 2131296317;
    public static int action_text = 2131296323;
    public static int actions = 2131296324;
    public static int async = 2131296340;
    public static int chronometer = 2131296562;
    public static int info = 2131296720;
    public static int italic = 2131296724;
    public static int notification_background = 2131296880;
    public static int dialog_button = 2131296598;
    public static int icon_group = 2131296710;
    public static int right_icon = 2131296918;
    public static int right_side = 2131296919;
    /**
     * The 32 accessibility_custom_action fields are declared in text sort order, so _10 to _19 sit
     * between _1 and _2, and their values rise by one in that same order. The id for action n is
     * therefore not action 0 plus n: action 2 is 12 above action 0, not 2.
     */
    public static int accessibility_custom_action_0 = 2131296269;
    public static int accessibility_custom_action_1 = 2131296270;
    public static int accessibility_custom_action_10 = 2131296271;
    public static int accessibility_custom_action_11 = 2131296272;
    public static int accessibility_custom_action_12 = 2131296273;
    public static int accessibility_custom_action_13 = 2131296274;
    public static int accessibility_custom_action_14 = 2131296275;
    public static int accessibility_custom_action_15 = 2131296276;
    public static int accessibility_custom_action_16 = 2131296277;
    public static int accessibility_custom_action_17 = 2131296278;
    public static int accessibility_custom_action_18 = 2131296279;
    public static int accessibility_custom_action_19 = 2131296280;
    public static int accessibility_custom_action_2 = 2131296281;
    public static int accessibility_custom_action_20 = 2131296282;
    public static int accessibility_custom_action_21 = 2131296283;
    public static int accessibility_custom_action_22 = 2131296284;
    public static int accessibility_custom_action_23 = 2131296285;
    public static int accessibility_custom_action_24 = 2131296286;
    public static int accessibility_custom_action_25 = 2131296287;
    public static int accessibility_custom_action_26 = 2131296288;
    public static int accessibility_custom_action_27 = 2131296289;
    public static int accessibility_custom_action_28 = 2131296290;
    public static int accessibility_custom_action_29 = 2131296291;
    public static int accessibility_custom_action_3 = 2131296292;
    public static int accessibility_custom_action_30 = 2131296293;
    public static int accessibility_custom_action_31 = 2131296294;
    public static int accessibility_custom_action_4 = 2131296295;
    public static int accessibility_custom_action_5 = 2131296296;
    public static int accessibility_custom_action_6 = 2131296297;
    public static int accessibility_custom_action_7 = 2131296298;
    public static int accessibility_custom_action_8 = 2131296299;
    public static int accessibility_custom_action_9 = 2131296300;
    public static int notification_main_column = 2131296881;
    public static int notification_main_column_container = 2131296882;
    public static int hide_ime_id = 2131296701;
    public static int edit_text_id = 2131296621;
    /**
     * When a tag_ value is used as the key of View.setTag(int, Object) or getTag(int), the
     * platform accepts only resource ids there, which these values are.
     */
    public static int tag_transition_group = 2131296998;
    public static int tag_unhandled_key_event_manager = 2131296999;
    public static int tag_unhandled_key_listeners = 2131297000;
    public static int accessibility_action_clickable_span = 2131296268;
    public static int tag_accessibility_actions = 2131296986;
    public static int tag_accessibility_clickable_spans = 2131296987;
    public static int tag_accessibility_heading = 2131296988;
    public static int tag_accessibility_pane_title = 2131296989;
    public static int tag_compat_insets_dispatch = 2131296990;
    public static int tag_on_apply_window_listener = 2131296992;
    public static int tag_on_receive_content_listener = 2131296993;
    public static int tag_on_receive_content_mime_types = 2131296994;
    public static int tag_screen_reader_focusable = 2131296995;
    public static int tag_state_description = 2131296996;
    public static int tag_system_bar_state_monitor = 2131296997;
    public static int tag_window_insets_animation_callback = 2131297001;
}
