/*
 * Mirrors dimension resource ids from R.dimen as static, non-final int fields on an abstract class
 * used only as a namespace; each number is an id to be resolved into a size, not a size in pixels
 * itself.
 */
package com.peltazo.widelauncher;

/**
 * ResourceId Cache for Dimension
 *
 */
@SuppressWarnings("SpellCheckingInspection")
public abstract class DimenResIds {
    /**
     * These numbers are far from consecutive (2131165265, then 2131165271, then 2131165288), so no
     * value can be filled in from its neighbours.
     */
    public static int big_button_text_size = 2131165265;		// R.dimen.big_button_text_size
    public static int color_button_small_size = 2131165271;		// R.dimen.color_button_small_size
    public static int common_button_height = 2131165288;		// R.dimen.common_button_height
    public static int common_button_text_size = 2131165289;		// R.dimen.common_button_text_size
    public static int common_half_side_padding = 2131165290;		// R.dimen.common_half_side_padding
    public static int common_popup_body_side_padding = 2131165291;		// R.dimen.common_popup_body_side_padding
    public static int common_round_radius = 2131165292;		// R.dimen.common_round_radius
    public static int common_side_padding = 2131165293;		// R.dimen.common_side_padding
    /**
     * The four cookie_chance ids are consecutive (2131165301 to 2131165304), one per field in name
     * order.
     */
    public static int cookie_chance_box_size = 2131165301;		// R.dimen.cookie_chance_box_size
    public static int cookie_chance_desc_1_size = 2131165302;		// R.dimen.cookie_chance_desc_1_size
    public static int cookie_chance_desc_2_size = 2131165303;		// R.dimen.cookie_chance_desc_2_size
    public static int cookie_chance_title_size = 2131165304;		// R.dimen.cookie_chance_title_size
    public static int intro_header_height = 2131165317;		// R.dimen.intro_header_height
    public static int list_item_textsize = 2131165321;		// R.dimen.list_item_textsize
    public static int nav_title_text_size = 2131165322;		// R.dimen.nav_title_text_size
    public static int noti_list_title_size = 2131165323;		// R.dimen.noti_list_title_size
    public static int screen_setting_radio_size = 2131165339;		// R.dimen.screen_setting_radio_size
}
