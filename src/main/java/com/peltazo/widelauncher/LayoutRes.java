/*
 * Maps layout names to integer resource IDs as public static fields of an abstract class that is
 * only read statically. Fields are listed in alphabetical order of name, and their values rise
 * with that order, from 2131492892 up to 2131493111. Because the fields are not final, any code
 * can reassign them, the compiler cannot inline them, and they cannot serve as switch case labels.
 */
package com.peltazo.widelauncher;

public abstract class LayoutRes
{
	/**
	 * The activity_ fields step up by one from 2131492892 to 2131492905; the only skipped value is
	 * 2131492901, between activity_offerwall at 2131492900 and activity_play_youtube at
	 * 2131492902, so no field here holds it.
	 */
	public static int activity_article_detail = 2131492892;

	public static int activity_help_desk = 2131492893;

	public static int activity_main = 2131492894;

	public static int activity_main_gallery = 2131492895;

	public static int activity_main_non_tile = 2131492896;

	public static int activity_main_tile = 2131492897;

	public static int activity_maps = 2131492898;

	public static int activity_new_my_room_edit = 2131492899;

	public static int activity_offerwall = 2131492900;

	public static int activity_play_youtube = 2131492902;

	public static int activity_web_client = 2131492903;

	public static int activity_write_article = 2131492904;

	public static int activity_youtubeplayer = 2131492905;

	/**
	 * After activity_youtubeplayer at 2131492905, no field holds the values 2131492906 to
	 * 2131492908, so applet_search starts at 2131492909.
	 */
	public static int applet_search = 2131492909;

	public static int blackbox_timeline_item = 2131492910;

	/**
	 * blackbox_timeline_item ends at 2131492910 and cell_data_item resumes at 2131492913, leaving
	 * two values unassigned; the two cell_ fields are adjacent.
	 */
	public static int cell_data_item = 2131492913;

	public static int cell_select_sticker_image = 2131492914;

	/**
	 * The four control_ fields occupy 2131492920 through 2131492923 without gaps, and
	 * custom_choice follows directly at 2131492924.
	 */
	public static int control_calendar = 2131492920;

	public static int control_clock = 2131492921;

	public static int control_miniweb = 2131492922;

	public static int control_saying = 2131492923;

	public static int custom_choice = 2131492924;

	/**
	 * custom_list_dialog sits at 2131492926, one past the skipped 2131492925, and is followed by a
	 * jump of eighteen to 2131492944.
	 */
	public static int custom_list_dialog = 2131492926;

	/**
	 * From here to row_widget_line, every field is exactly one above the one before it: the 9
	 * page_, 76 popup_ and 15 row_ fields fill all 100 values from 2131492944 to 2131493043.
	 */
	public static int page_branch_item_list_item_1 = 2131492944;

	/**
	 * No _2 variant exists: the _1 and _3 list item fields hold adjacent values, and
	 * page_item_list_item_1 and _3 follow the same pattern.
	 */
	public static int page_branch_item_list_item_3 = 2131492945;

	public static int page_item_list_item_1 = 2131492946;

	public static int page_item_list_item_3 = 2131492947;

	/**
	 * page_quick_menu (2131492948) and popup_quick_menu (2131492990) are separate IDs; choosing
	 * the wrong prefix gives a different layout ID without any compile error.
	 */
	public static int page_quick_menu = 2131492948;

	public static int page_screen_setting = 2131492949;

	public static int page_screen_shot_item = 2131492950;

	public static int page_screen_shots = 2131492951;

	public static int page_screen_shots_line = 2131492952;

	/**
	 * The popup_ run begins here at 2131492953 and ends at popup_youtube, 2131493028; 2131493028 -
	 * 2131492953 + 1 = 76 values for 76 fields.
	 */
	public static int popup_change_widget_size = 2131492953;

	public static int popup_color_picker = 2131492954;

	public static int popup_cookie_history = 2131492955;

	public static int popup_cookie_store = 2131492956;

	public static int popup_crop_photo = 2131492957;

	public static int popup_custom_dialog = 2131492958;

	public static int popup_custom_edit_dialog = 2131492959;

	public static int popup_custom_edit_tag = 2131492960;

	public static int popup_download_screen = 2131492961;

	public static int popup_first_guide = 2131492962;

	public static int popup_folder = 2131492963;

	public static int popup_help = 2131492964;

	public static int popup_help_help = 2131492965;

	public static int popup_help_qna = 2131492966;

	public static int popup_hide_setting = 2131492967;

	public static int popup_icon_pack = 2131492968;

	public static int popup_init_timeline = 2131492969;

	public static int popup_input_url = 2131492970;

	public static int popup_intro = 2131492971;

	public static int popup_intro_category = 2131492972;

	public static int popup_intro_permission = 2131492973;

	public static int popup_intro_select_theme = 2131492974;

	public static int popup_item_menu = 2131492975;

	public static int popup_launcher = 2131492976;

	public static int popup_load_init_data = 2131492977;

	/**
	 * popup_loading (2131492978) and view_loading (2131493074) are distinct IDs despite their
	 * similar names.
	 */
	public static int popup_loading = 2131492978;

	public static int popup_main_menu = 2131492979;

	public static int popup_noti_list = 2131492980;

	public static int popup_palette_color_picker = 2131492981;

	public static int popup_permission = 2131492982;

	public static int popup_pet_detail = 2131492983;

	public static int popup_pet_detail_control_panel = 2131492984;

	public static int popup_pet_detail_pet_info = 2131492985;

	public static int popup_photo_list = 2131492986;

	public static int popup_post_it_viewer = 2131492987;

	public static int popup_post_photo = 2131492988;

	public static int popup_privacy_confirm = 2131492989;

	public static int popup_quick_menu = 2131492990;

	public static int popup_review = 2131492991;

	public static int popup_room_gallery = 2131492992;

	public static int popup_saying = 2131492993;

	public static int popup_search_keyword = 2131492994;

	public static int popup_select_contact = 2131492995;

	public static int popup_select_icon_image = 2131492996;

	public static int popup_select_photo = 2131492997;

	public static int popup_select_room = 2131492998;

	public static int popup_select_shortcut = 2131492999;

	public static int popup_select_sticker_image = 2131493000;

	/**
	 * popup_setting at 2131493001 is followed by 18 popup_setting_ variants at 2131493002 through
	 * 2131493019, in alphabetical order, so popup_setting_9pages sorts first.
	 */
	public static int popup_setting = 2131493001;

	public static int popup_setting_9pages = 2131493002;

	public static int popup_setting_def_launcher = 2131493003;

	public static int popup_setting_deregister = 2131493004;

	public static int popup_setting_edit_lock = 2131493005;

	public static int popup_setting_exec_app = 2131493006;

	public static int popup_setting_floating = 2131493007;

	public static int popup_setting_gestures = 2131493008;

	public static int popup_setting_hide_apps = 2131493009;

	public static int popup_setting_home_button = 2131493010;

	public static int popup_setting_homescreen = 2131493011;

	public static int popup_setting_list_type = 2131493012;

	public static int popup_setting_main_features = 2131493013;

	public static int popup_setting_pet_area = 2131493014;

	public static int popup_setting_pet_size = 2131493015;

	public static int popup_setting_privacy = 2131493016;

	public static int popup_setting_system = 2131493017;

	public static int popup_setting_translation = 2131493018;

	public static int popup_setting_user_info = 2131493019;

	public static int popup_share_screen = 2131493020;

	public static int popup_text_applet_color_picker = 2131493021;

	public static int popup_timeline = 2131493022;

	public static int popup_timeline_filter = 2131493023;

	public static int popup_upload_screen = 2131493024;

	public static int popup_voice_command = 2131493025;

	public static int popup_welcome = 2131493026;

	public static int popup_widget_download_confirm = 2131493027;

	public static int popup_youtube = 2131493028;

	/**
	 * The row_ fields run from 2131493029 to 2131493043, continuing the popup_ run with no gap.
	 */
	public static int row_article_comment = 2131493029;

	public static int row_article_comment_empty = 2131493030;

	public static int row_contact_item = 2131493031;

	public static int row_cookie_history = 2131493032;

	public static int row_cookie_item = 2131493033;

	public static int row_icon_pack_item = 2131493034;

	public static int row_item_menu = 2131493035;

	public static int row_message_item = 2131493036;

	public static int row_noti_list_tab_item = 2131493037;

	public static int row_pet_action = 2131493038;

	public static int row_pet_action_line = 2131493039;

	public static int row_pet_line = 2131493040;

	public static int row_shortcut_item = 2131493041;

	public static int row_shortcut_line = 2131493042;

	public static int row_widget_line = 2131493043;

	/**
	 * Three values, 2131493044 to 2131493046, separate row_widget_line from subview_contents; the
	 * four subview_ fields then run to 2131493050.
	 */
	public static int subview_contents = 2131493047;

	public static int subview_profile = 2131493048;

	public static int subview_profile_detail = 2131493049;

	public static int subview_user_toolbar = 2131493050;

	/**
	 * timeline_item_footer skips 2131493051 and takes 2131493052.
	 */
	public static int timeline_item_footer = 2131493052;

	/**
	 * The view_ fields run from 2131493053 to 2131493110, which is 58 values for 57 fields,
	 * because 2131493088, between view_pet_menu and view_photo_list_item, is skipped.
	 */
	public static int view_article_detail_header = 2131493053;

	public static int view_card_shouting = 2131493054;

	public static int view_card_shouting_detail = 2131493055;

	public static int view_color_item = 2131493056;

	public static int view_color_palette = 2131493057;

	public static int view_color_palette_2 = 2131493058;

	public static int view_edit_item = 2131493059;

	public static int view_empty_widget = 2131493060;

	public static int view_google_map = 2131493061;

	public static int view_hungry_balloon = 2131493062;

	public static int view_icon_pack_icon = 2131493063;

	public static int view_in_date = 2131493064;

	public static int view_info_balloon = 2131493065;

	public static int view_input_toolbar = 2131493066;

	/**
	 * The four intro pages hold the consecutive values 2131493067 to 2131493070, so page n
	 * currently equals 2131493066 + n (page 3 gives 2131493069); the fields are mutable, so look
	 * each one up by name rather than computing an offset.
	 */
	public static int view_intro_page_1 = 2131493067;

	public static int view_intro_page_2 = 2131493068;

	public static int view_intro_page_3 = 2131493069;

	public static int view_intro_page_4 = 2131493070;

	public static int view_intro_select_item = 2131493071;

	public static int view_item_menu = 2131493072;

	public static int view_kpop_tv = 2131493073;

	public static int view_loading = 2131493074;

	public static int view_media_photo = 2131493075;

	public static int view_media_photo_edit = 2131493076;

	public static int view_media_web_edit = 2131493077;

	public static int view_mini_map = 2131493078;

	public static int view_minicast = 2131493079;

	public static int view_nav_header = 2131493080;

	public static int view_naver_trend = 2131493081;

	public static int view_offerwall_tab = 2131493082;

	public static int view_paper_panel = 2131493083;

	public static int view_perf_mon = 2131493084;

	public static int view_pet_item = 2131493085;

	public static int view_pet_launcher = 2131493086;

	public static int view_pet_menu = 2131493087;

	public static int view_photo_list_item = 2131493089;

	public static int view_photo_page = 2131493090;

	public static int view_photo_viewer = 2131493091;

	public static int view_popup_agree_cancel = 2131493092;

	public static int view_popup_ok_cancel = 2131493093;

	public static int view_post_it = 2131493094;

	public static int view_post_it2 = 2131493095;

	public static int view_search_history = 2131493096;

	public static int view_search_result_object = 2131493097;

	public static int view_search_result_title = 2131493098;

	public static int view_shortcut_launcher = 2131493099;

	public static int view_shortcut_page_launcher = 2131493100;

	/**
	 * view_size_line and view_size_line_4 are separate adjacent IDs, 2131493101 and 2131493102,
	 * with no _2 or _3 field between them.
	 */
	public static int view_size_line = 2131493101;

	public static int view_size_line_4 = 2131493102;

	public static int view_slider = 2131493103;

	public static int view_sticker_panel = 2131493104;

	public static int view_tag_menu_item = 2131493105;

	public static int view_url_bookmark = 2131493106;

	public static int view_web_preview = 2131493107;

	public static int view_widget_launcher = 2131493108;

	public static int view_widget_page_launcher = 2131493109;

	public static int view_youtube_tv = 2131493110;

	/**
	 * write_timeline holds the last and highest value, 2131493111, directly after view_youtube_tv
	 * at 2131493110.
	 */
	public static int write_timeline = 2131493111;

}
