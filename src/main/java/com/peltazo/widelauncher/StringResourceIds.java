/*
 * Assigns each listed name a distinct positive int between 2131755035 and 2131755911 and does
 * nothing else; callers read the fields by name. Declarations run in ASCII order of the names,
 * with digits first, capitals before the underscore and the underscore before lowercase letters,
 * and the values rise strictly along that order. Comparing two values therefore gives the same
 * answer as comparing their names' places in the list. Names that share a prefix sit in one run of
 * values, which the range and count notes below rely on.
 */
package com.peltazo.widelauncher;

/**
 * Holds one int per name and nothing else. Being abstract, the class cannot be instantiated, but
 * it can still be subclassed. The fields are static, so a subclass shares the same storage and
 * does not get its own copy. Every value is a plain literal; nothing in this class computes,
 * checks or looks one up.
 */
public abstract class StringResourceIds {

    /**
     * None of these fields is final, so none is a compile-time constant. Java reads each one from
     * this class at run time instead of copying its value into the caller. Changing a literal here
     * therefore reaches callers without recompiling them. It also means any code can assign a new
     * value, and every reader then sees it. Nothing here synchronizes access, so under the Java
     * memory model a write on one thread is not guaranteed to be visible to another. Because the
     * values are not constants, they cannot be used as case labels in a switch.
     */
    public static int accept = 2131755035;
    /**
     * Subtracting accept, 2131755035, gives an offset from 0 at accept to 876 at yes, yet only 816
     * fields are declared, since 61 values in that span are unassigned. The offset is therefore
     * not a list position: app_name has offset 25 but index 24 when accept counts as 0, and yes
     * has offset 876 but index 815.
     */
    public static int accessibility_service_description = 2131755036;
    public static int accessibility_service_label = 2131755037;
    public static int achievement_reward_item = 2131755038;
    /**
     * The 17 action_menu_ fields fill 2131755039 to 2131755055 with no gap, so a test such as
     * value >= action_menu_all_apps && value <= action_menu_themes picks out exactly this group.
     * That test holds only while any new action_menu_ name gets a value inside the run and no
     * other name takes one there.
     */
    public static int action_menu_all_apps = 2131755039;
    public static int action_menu_control_pad = 2131755040;
    public static int action_menu_dailylog = 2131755041;
    public static int action_menu_decorate = 2131755042;
    public static int action_menu_exapnd_noti = 2131755043;
    public static int action_menu_hidden_apps = 2131755044;
    public static int action_menu_mainmenu = 2131755045;
    public static int action_menu_next_screen = 2131755046;
    public static int action_menu_notification = 2131755047;
    public static int action_menu_prev_screen = 2131755048;
    public static int action_menu_quick_action = 2131755049;
    public static int action_menu_recent_apps = 2131755050;
    public static int action_menu_screen_setting = 2131755051;
    public static int action_menu_screenoff = 2131755052;
    public static int action_menu_search = 2131755053;
    public static int action_menu_settings = 2131755054;
    public static int action_menu_themes = 2131755055;
    public static int agree = 2131755056;
    /**
     * am and am_eng are 2131755057 and 2131755058, while pm and pm_eng are 2131755552 and
     * 2131755553, 495 higher. The distance comes from the names sorted between them, so pm cannot
     * be reached by adding a fixed step to am; each of the four must be read by name.
     */
    public static int am = 2131755057;
    public static int am_eng = 2131755058;
    /**
     * Values are not contiguous. am_eng is 2131755058 and this field is 2131755060, so 2131755059
     * belongs to no name here. Code must not assume that every number in the range maps to a
     * field, or that a neighbour is value plus one.
     */
    public static int app_name = 2131755060;
    /**
     * The number after this value, 2131755062, is unassigned, and basesite_naver_trend_en takes
     * 2131755063. A loop stepping by one from app_name meets a number with no field between these
     * two.
     */
    public static int app_updated = 2131755061;
    /**
     * The _en and _ko variants are separate fields with separate values, 2131755063 and 2131755064
     * here. Nothing in this class selects one of them.
     */
    public static int basesite_naver_trend_en = 2131755063;
    public static int basesite_naver_trend_ko = 2131755064;
    public static int basesite_search_en = 2131755065;
    public static int basesite_search_ko = 2131755066;
    /**
     * The eight blackbox_ fields run without a gap from 2131755067 to 2131755074, calltext first
     * and wakeup last. Only the sort of their suffixes fixes that order.
     */
    public static int blackbox_calltext = 2131755067;
    public static int blackbox_callvoice = 2131755068;
    public static int blackbox_chattext = 2131755069;
    public static int blackbox_chatvoice = 2131755070;
    public static int blackbox_place = 2131755071;
    public static int blackbox_silentphoto = 2131755072;
    public static int blackbox_sleep = 2131755073;
    public static int blackbox_wakeup = 2131755074;
    /**
     * The 16 board_ fields span 2131755075 to 2131755090, and bookmark_autosaved takes 2131755091
     * directly after them. The next number after the run already belongs to another prefix, so the
     * run cannot grow upward without shifting later values or breaking the ascending order.
     */
    public static int board_alert_confirm_close = 2131755075;
    public static int board_alert_delete_comment = 2131755076;
    public static int board_alert_delete_confirm = 2131755077;
    public static int board_alert_need_install_app = 2131755078;
    public static int board_btn_delete = 2131755079;
    public static int board_btn_edit = 2131755080;
    public static int board_btn_share = 2131755081;
    public static int board_btn_use = 2131755082;
    public static int board_ui_comment_empty = 2131755083;
    public static int board_ui_comment_list_more = 2131755084;
    public static int board_ui_hint_comment = 2131755085;
    public static int board_ui_hint_comment_2 = 2131755086;
    public static int board_ui_hint_content = 2131755087;
    public static int board_ui_more = 2131755088;
    public static int board_ui_write_title = 2131755089;
    public static int board_use_count = 2131755090;
    public static int bookmark_autosaved = 2131755091;
    public static int calendar_month = 2131755092;
    /**
     * This is another gap. calendar_month is 2131755092 and cancel is 2131755100, so the seven
     * values from 2131755093 to 2131755099 are unassigned in this class.
     */
    public static int cancel = 2131755100;
    public static int cannot_load_url = 2131755101;
    /**
     * The 14 category_ fields hold 2131755102 to 2131755115. Several suffixes recur in the
     * palette_3_3_ group, yet category_game is 2131755107 and palette_3_3_game is 2131755494; no
     * arithmetic leads from one to the other, so pairing them needs a mapping written out by the
     * caller.
     */
    public static int category_all = 2131755102;
    public static int category_edu = 2131755103;
    public static int category_enter = 2131755104;
    public static int category_etc = 2131755105;
    public static int category_finished = 2131755106;
    public static int category_game = 2131755107;
    public static int category_life = 2131755108;
    public static int category_money = 2131755109;
    public static int category_music = 2131755110;
    public static int category_photo = 2131755111;
    public static int category_shopping = 2131755112;
    public static int category_social = 2131755113;
    public static int category_tools = 2131755114;
    public static int category_travel = 2131755115;
    /**
     * close is 2131755117, while category_travel just above is 2131755115. The single value
     * 2131755116 is skipped.
     */
    public static int close = 2131755117;
    /**
     * The 13 color_group_ fields run from 2131755118 to 2131755130 in suffix order, so
     * color_group_default, at 2131755120, is neither first nor last, and nothing in its value
     * marks it out from the others.
     */
    public static int color_group_blue = 2131755118;
    public static int color_group_cold = 2131755119;
    public static int color_group_default = 2131755120;
    public static int color_group_gray = 2131755121;
    public static int color_group_green = 2131755122;
    public static int color_group_orange = 2131755123;
    public static int color_group_pastel = 2131755124;
    public static int color_group_pink = 2131755125;
    public static int color_group_purple = 2131755126;
    public static int color_group_red = 2131755127;
    public static int color_group_tropical = 2131755128;
    public static int color_group_warm = 2131755129;
    public static int color_group_yellow = 2131755130;
    /**
     * After this field, at 2131755131, the next value is 2131755156. That leaves the 24 values
     * from 2131755132 to 2131755155 unassigned here. It is the widest gap in the table.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131755131;
    public static int common_button_save = 2131755156;
    /**
     * common_button_save is 2131755156 and this field is 2131755176, so 19 values lie unused
     * between them. Adjacent lines in this file are not adjacent values.
     */
    public static int common_ui_cat_master = 2131755176;
    /**
     * Each _html name sorts straight after its base, so common_ui_cat_master_html is its base plus
     * one, 2131755176 to 2131755177, as common_ui_pet_master is to its _html at 2131755180 and
     * 2131755181. That follows only from the sort: a new name made of a base, an underscore and a
     * letter before h would land between them and end it.
     */
    public static int common_ui_cat_master_html = 2131755177;
    public static int common_ui_friend = 2131755178;
    public static int common_ui_pet = 2131755179;
    public static int common_ui_pet_master = 2131755180;
    public static int common_ui_pet_master_html = 2131755181;
    public static int common_ui_right_now = 2131755182;
    /**
     * The eight confirm_ fields fill 2131755183 to 2131755190 without a gap, and
     * control_pad_search takes the next value, 2131755191.
     */
    public static int confirm_block_noti = 2131755183;
    public static int confirm_clear_page = 2131755184;
    public static int confirm_def_launcher = 2131755185;
    public static int confirm_delete_homebuttom = 2131755186;
    public static int confirm_delete_homebutton2 = 2131755187;
    public static int confirm_delete_noti = 2131755188;
    public static int confirm_overlay_setting = 2131755189;
    public static int confirm_skip_login = 2131755190;
    public static int control_pad_search = 2131755191;
    public static int cookie_chance_desc_1 = 2131755192;
    public static int cookie_chance_desc_2 = 2131755193;
    public static int cookie_chance_desc_3 = 2131755194;
    public static int cookie_chance_title = 2131755195;
    public static int copyright = 2131755197;
    public static int crop = 2131755198;
    public static int database_error = 2131755199;
    /**
     * The three date_time_ fields are 2131755200 to 2131755202; the _2 variant of
     * date_time_except_year takes the next value, and date_time_full comes last because except
     * sorts before full.
     */
    public static int date_time_except_year = 2131755200;
    public static int date_time_except_year_2 = 2131755201;
    public static int date_time_full = 2131755202;
    public static int deco_item = 2131755203;
    /**
     * deco_item is 2131755203 and this field is 2131755205. The value 2131755204 is skipped.
     */
    public static int default_web_client_id = 2131755205;
    public static int delete = 2131755206;
    public static int do_login = 2131755207;
    public static int done = 2131755208;
    public static int download_screen_confirm_cancel = 2131755209;
    public static int download_screen_desc_1 = 2131755210;
    public static int download_screen_desc_2 = 2131755211;
    public static int download_screen_desc_3 = 2131755212;
    public static int download_screen_desc_4 = 2131755213;
    public static int download_screen_move = 2131755214;
    /**
     * The 24 drag_menu_ fields run unbroken from 2131755215 to 2131755238. drag_menu_cancel sits
     * at 2131755218 among them, unrelated to cancel at 2131755100, so each field stands alone even
     * when its suffix repeats a top-level name.
     */
    public static int drag_menu_add_action = 2131755215;
    public static int drag_menu_app_info = 2131755216;
    public static int drag_menu_app_search = 2131755217;
    public static int drag_menu_cancel = 2131755218;
    public static int drag_menu_change_bg = 2131755219;
    public static int drag_menu_change_color = 2131755220;
    public static int drag_menu_change_icon = 2131755221;
    public static int drag_menu_change_photo = 2131755222;
    public static int drag_menu_change_size = 2131755223;
    public static int drag_menu_clean = 2131755224;
    public static int drag_menu_copy_n_paste = 2131755225;
    public static int drag_menu_edit_item = 2131755226;
    public static int drag_menu_edit_room = 2131755227;
    public static int drag_menu_feed = 2131755228;
    public static int drag_menu_hide_app = 2131755229;
    public static int drag_menu_home = 2131755230;
    public static int drag_menu_move_pet = 2131755231;
    public static int drag_menu_move_to_home = 2131755232;
    public static int drag_menu_remove = 2131755233;
    public static int drag_menu_remove_folder = 2131755234;
    public static int drag_menu_remove_item = 2131755235;
    public static int drag_menu_rename_folder = 2131755236;
    public static int drag_menu_uninstall = 2131755237;
    public static int drag_menu_widget_configure = 2131755238;
    public static int empty_data_list = 2131755239;
    /**
     * error_ holds five fields from 2131755240 to 2131755244 and etc_ four from 2131755245 to
     * 2131755248, back to back, so a range test for either group must use that group's own first
     * and last field.
     */
    public static int error_gif_image_size = 2131755240;
    public static int error_load_iamge = 2131755241;
    public static int error_max_room_item_count = 2131755242;
    public static int error_sdcard_exec = 2131755243;
    public static int error_web_view = 2131755244;
    public static int etc_permission_name_call = 2131755245;
    public static int etc_permission_name_contact = 2131755246;
    public static int etc_url_weather = 2131755247;
    public static int etc_voice_scenario_pet_name = 2131755248;
    public static int facebook_app_id = 2131755249;
    public static int facebook_client_token = 2131755250;
    /**
     * facebook_client_token is 2131755250 and this field is 2131755255, so four values are
     * skipped. This field holds an int like every other field; the declaration alone does not show
     * what the number refers to.
     */
    public static int firebase_database_url = 2131755255;
    /**
     * The twelve first_ fields fill 2131755256 to 2131755267, and the first_guide_ ones,
     * 2131755258 to 2131755263, sit inside them because guide sorts between edit and main. A
     * subgroup inside a prefix group stays contiguous only while no other name sorts into its
     * middle.
     */
    public static int first_app_menu_message = 2131755256;
    public static int first_edit_mode_message = 2131755257;
    public static int first_guide_app_menu = 2131755258;
    public static int first_guide_app_menu_2 = 2131755259;
    public static int first_guide_desc = 2131755260;
    public static int first_guide_edit_mode = 2131755261;
    public static int first_guide_main_menu = 2131755262;
    public static int first_guide_swipe = 2131755263;
    public static int first_main_menu_message = 2131755264;
    public static int first_quick_menu_message = 2131755265;
    public static int first_theme_board_message = 2131755266;
    public static int first_tile_mode = 2131755267;
    public static int fit_to_screen = 2131755268;
    /**
     * The 23 gallery_ fields run from 2131755269 to 2131755291. A name with a trailing 2 lands
     * right after its base, as gallery_mini_map2 at 2131755277 follows gallery_mini_map at
     * 2131755276, and the digit gives its value nothing beyond that place in the sort.
     */
    public static int gallery_a_clock = 2131755269;
    public static int gallery_calendar = 2131755270;
    public static int gallery_call = 2131755271;
    public static int gallery_clock = 2131755272;
    public static int gallery_folder = 2131755273;
    public static int gallery_fortune = 2131755274;
    public static int gallery_main_menu = 2131755275;
    public static int gallery_mini_map = 2131755276;
    public static int gallery_mini_map2 = 2131755277;
    public static int gallery_naver_trend = 2131755278;
    public static int gallery_naver_trend2 = 2131755279;
    public static int gallery_postit = 2131755280;
    public static int gallery_saying = 2131755281;
    public static int gallery_search = 2131755282;
    public static int gallery_sticker = 2131755283;
    public static int gallery_system_mon = 2131755284;
    public static int gallery_toy_bubble = 2131755285;
    public static int gallery_toy_snowball = 2131755286;
    public static int gallery_tv_kpop = 2131755287;
    public static int gallery_tv_youtube = 2131755288;
    public static int gallery_url_bookmark = 2131755289;
    public static int gallery_web_slice = 2131755290;
    public static int gallery_widecast = 2131755291;
    public static int gcm_defaultSenderId = 2131755292;
    public static int go_store_for_widget = 2131755293;
    public static int google_api_key = 2131755294;
    public static int google_app_id = 2131755295;
    public static int google_crash_reporting_api_key = 2131755296;
    public static int google_storage_bucket = 2131755297;
    public static int guide_palette_container = 2131755298;
    public static int guide_palette_favorite = 2131755299;
    public static int guide_palette_folder = 2131755300;
    public static int guide_palette_latest = 2131755301;
    public static int guide_palette_other = 2131755302;
    /**
     * The 17 helpdesk_ fields span 2131755303 to 2131755319. helpdesk_order_best, hot and recent
     * take 2131755312, 2131755313 and 2131755314 in sort order, which is no ranking.
     */
    public static int helpdesk_comment_count = 2131755303;
    public static int helpdesk_confirm_use_room = 2131755304;
    public static int helpdesk_download_title = 2131755305;
    public static int helpdesk_menu_all = 2131755306;
    public static int helpdesk_menu_my = 2131755307;
    public static int helpdesk_no_articles = 2131755308;
    public static int helpdesk_no_empty_screen = 2131755309;
    public static int helpdesk_no_post = 2131755310;
    public static int helpdesk_no_search_result = 2131755311;
    public static int helpdesk_order_best = 2131755312;
    public static int helpdesk_order_hot = 2131755313;
    public static int helpdesk_order_recent = 2131755314;
    public static int helpdesk_share_desc = 2131755315;
    public static int helpdesk_share_text = 2131755316;
    public static int helpdesk_share_title = 2131755317;
    public static int helpdesk_upload_title = 2131755318;
    public static int helpdesk_write = 2131755319;
    public static int home_ui_current_weather = 2131755320;
    public static int hours = 2131755321;
    public static int input_web_url = 2131755322;
    public static int input_web_url_preview = 2131755323;
    public static int install_shortcut = 2131755324;
    public static int install_shortcut_desc = 2131755325;
    /**
     * The 28 intro_ fields cover 2131755326 to 2131755353. For each page from 1 to 4,
     * intro_page_N_text comes right before intro_page_N_title, so text is title minus one,
     * 2131755333 and 2131755334 for page 1; each page's pair is two above the previous page's only
     * because nothing else sorts between them.
     */
    public static int intro_category_desc = 2131755326;
    public static int intro_category_desc2 = 2131755327;
    public static int intro_category_skip_confirm = 2131755328;
    public static int intro_category_title = 2131755329;
    public static int intro_next_1 = 2131755330;
    public static int intro_next_2 = 2131755331;
    public static int intro_next_guide = 2131755332;
    public static int intro_page_1_text = 2131755333;
    public static int intro_page_1_title = 2131755334;
    public static int intro_page_2_text = 2131755335;
    public static int intro_page_2_title = 2131755336;
    public static int intro_page_3_text = 2131755337;
    public static int intro_page_3_title = 2131755338;
    public static int intro_page_4_text = 2131755339;
    public static int intro_page_4_title = 2131755340;
    public static int intro_permission = 2131755341;
    public static int intro_permission_already_set = 2131755342;
    public static int intro_permission_contact = 2131755343;
    public static int intro_permission_contact_desc = 2131755344;
    public static int intro_permission_desc = 2131755345;
    public static int intro_permission_need_set = 2131755346;
    public static int intro_permission_usage = 2131755347;
    public static int intro_permission_usage_desc = 2131755348;
    public static int intro_permission_widget = 2131755349;
    public static int intro_permission_widget_desc = 2131755350;
    public static int intro_select_default_theme = 2131755351;
    public static int intro_select_desc = 2131755352;
    public static int intro_start = 2131755353;
    /**
     * The three json_err_ fields, 2131755354 to 2131755356, sit between intro_start and lang_code
     * with no unassigned number on either side.
     */
    public static int json_err_invalid_format = 2131755354;
    public static int json_err_no_connection = 2131755355;
    public static int json_err_server_error = 2131755356;
    /**
     * This is an int like its neighbours, not a text code. Comparing it with a language string
     * would compare different types.
     */
    public static int lang_code = 2131755357;
    public static int later = 2131755358;
    public static int later_launcher = 2131755359;
    public static int laucher_popup_applet_guide = 2131755360;
    public static int laucher_popup_palette_guide = 2131755361;
    public static int laucher_popup_pet_guide = 2131755362;
    public static int laucher_popup_widget_guide = 2131755363;
    public static int launcher_all_apps = 2131755364;
    public static int launcher_settings = 2131755365;
    /**
     * list_type_ holds 13 fields from 2131755366 to 2131755378, list_type_apps first and
     * list_type_widgets last; the run has no gap, so a number in that range matches exactly one of
     * them.
     */
    public static int list_type_apps = 2131755366;
    public static int list_type_cookie = 2131755367;
    public static int list_type_edit = 2131755368;
    public static int list_type_gallery = 2131755369;
    public static int list_type_help = 2131755370;
    public static int list_type_hiddenapps = 2131755371;
    public static int list_type_notice = 2131755372;
    public static int list_type_palette = 2131755373;
    public static int list_type_pet = 2131755374;
    public static int list_type_qna = 2131755375;
    public static int list_type_setting = 2131755376;
    public static int list_type_theme = 2131755377;
    public static int list_type_widgets = 2131755378;
    public static int load_init_data_message = 2131755379;
    public static int loading_site = 2131755380;
    /**
     * The 25 main_menu_ fields span 2131755381 to 2131755405. The six main_menu_google_login
     * fields inside them run 2131755385 to 2131755390, the desc_bottom_ pair before the desc_top_
     * pair because b sorts before t.
     */
    public static int main_menu_control_pad = 2131755381;
    public static int main_menu_cookie_count = 2131755382;
    public static int main_menu_edit_nickname = 2131755383;
    public static int main_menu_edit_screen = 2131755384;
    public static int main_menu_google_login = 2131755385;
    public static int main_menu_google_login_desc = 2131755386;
    public static int main_menu_google_login_desc_bottom_1 = 2131755387;
    public static int main_menu_google_login_desc_bottom_2 = 2131755388;
    public static int main_menu_google_login_desc_top_1 = 2131755389;
    public static int main_menu_google_login_desc_top_2 = 2131755390;
    public static int main_menu_help = 2131755391;
    public static int main_menu_lock_screen = 2131755392;
    public static int main_menu_lock_screen_confirm = 2131755393;
    public static int main_menu_lock_screen_confirm_above_p = 2131755394;
    public static int main_menu_lock_screen_desc = 2131755395;
    public static int main_menu_myscreen = 2131755396;
    public static int main_menu_none = 2131755397;
    public static int main_menu_notice = 2131755398;
    public static int main_menu_recent_apps_confirm = 2131755399;
    public static int main_menu_screen_setting = 2131755400;
    public static int main_menu_screen_theme = 2131755401;
    public static int main_menu_setting = 2131755402;
    public static int main_menu_store = 2131755403;
    public static int main_menu_unregister = 2131755404;
    public static int main_menu_user_bg = 2131755405;
    public static int map_need_permission = 2131755406;
    public static int map_smart_around = 2131755407;
    public static int mapsactivity_toast_1 = 2131755408;
    public static int mapsactivity_toast_2 = 2131755409;
    public static int mapview_menu_home = 2131755410;
    public static int mapview_menu_info = 2131755411;
    public static int mapview_menu_nearby = 2131755412;
    public static int mapview_menu_share = 2131755413;
    public static int mapview_menu_streetview = 2131755414;
    public static int menu_ui_voice_commands = 2131755415;
    public static int menu_ui_voice_desc_1 = 2131755416;
    public static int menu_ui_voice_desc_2 = 2131755417;
    public static int menu_ui_voice_ex = 2131755418;
    public static int menu_ui_voice_ex_left = 2131755419;
    public static int menu_ui_voice_ex_right = 2131755420;
    public static int message_need_permission = 2131755421;
    public static int message_no_message = 2131755422;
    public static int minutes = 2131755423;
    /**
     * my_screen_ has six fields, 2131755424 to 2131755429, and myroom_ seventeen, 2131755430 to
     * 2131755446. my_screen_ comes first because the underscore sorts before r, so the two groups
     * meet without a gap and a test on the prefix my must look at the next character to tell them
     * apart.
     */
    public static int my_screen_add_screen = 2131755424;
    public static int my_screen_cannot_delete_current = 2131755425;
    public static int my_screen_delete_confirm = 2131755426;
    public static int my_screen_need_move_pet = 2131755427;
    public static int my_screen_shared = 2131755428;
    public static int my_screen_tile_mode = 2131755429;
    public static int myroom_alert_cancel_deco = 2131755430;
    public static int myroom_alert_save_changes = 2131755431;
    public static int myroom_hiding_pet = 2131755432;
    public static int myroom_my_screen = 2131755433;
    public static int myroom_petroom = 2131755434;
    public static int myroom_screen_bg = 2131755435;
    public static int myroom_ui_album = 2131755436;
    public static int myroom_ui_bg = 2131755437;
    public static int myroom_ui_ex_shortcut = 2131755438;
    public static int myroom_ui_floor_deco = 2131755439;
    public static int myroom_ui_frame = 2131755440;
    public static int myroom_ui_icon = 2131755441;
    public static int myroom_ui_pet_animating = 2131755442;
    public static int myroom_ui_pet_util = 2131755443;
    public static int myroom_ui_sticker = 2131755444;
    public static int myroom_ui_wall_deco = 2131755445;
    public static int myroom_user_tag = 2131755446;
    public static int need_contact_permission = 2131755447;
    public static int need_download_icon_pack = 2131755448;
    public static int need_install_widget = 2131755449;
    public static int need_login_message = 2131755450;
    public static int need_login_message_intro = 2131755451;
    public static int need_permission_contact = 2131755452;
    public static int nine_page_help = 2131755453;
    /**
     * yes is 2131755911 and no is 2131755454; ok is 2131755477 and cancel is 2131755100. Each
     * value follows from where its name sorts, so no pair is a fixed distance apart and none can
     * be derived from its partner.
     */
    public static int no = 2131755454;
    public static int no_more = 2131755455;
    public static int no_search_history = 2131755456;
    public static int no_store_info = 2131755457;
    public static int not_support_tile_mode_share = 2131755458;
    /**
     * noti_channel_floating_name and noti_channel_update_name are ints, 2131755459 and 2131755460.
     * ApiCompat's channels use the string ids "floating" and "update"; these fields are not those
     * ids, and nothing in this class connects them.
     */
    public static int noti_channel_floating_name = 2131755459;
    public static int noti_channel_update_name = 2131755460;
    public static int noti_list_delete_all = 2131755461;
    public static int noti_list_delete_all_confirm = 2131755462;
    public static int noti_list_start_message_1 = 2131755463;
    public static int noti_list_start_message_2 = 2131755464;
    public static int noti_list_title = 2131755465;
    public static int noti_message_empty = 2131755466;
    public static int notice_button_action = 2131755467;
    public static int notice_button_detail = 2131755468;
    public static int now = 2131755469;
    /**
     * The seven offerwall_ fields run 2131755470 to 2131755476. offerwall_title is last because t
     * sorts after every other suffix here, which is the only reason for its place.
     */
    public static int offerwall_channel_nas = 2131755470;
    public static int offerwall_channel_tapjoy = 2131755471;
    public static int offerwall_channel_tnk = 2131755472;
    public static int offerwall_need_permission = 2131755473;
    public static int offerwall_no_offerwall = 2131755474;
    public static int offerwall_no_tapjoy_ad = 2131755475;
    public static int offerwall_title = 2131755476;
    public static int ok = 2131755477;
    public static int original = 2131755478;
    public static int packaged_added = 2131755479;
    /**
     * The digits in the palette_ names are part of the identifiers as written. This class attaches
     * no meaning to them, and the values do not encode them.
     */
    public static int palette_1_1_empty = 2131755480;
    /**
     * The 33 palette_ fields span 2131755480 to 2131755512. The fourteen palette_3_3_ names inside
     * them take 2131755488 to 2131755501, and palette_container and palette_iphone close the run
     * because letters sort after digits.
     */
    public static int palette_2_4_empty = 2131755481;
    public static int palette_2_4_favorite = 2131755482;
    public static int palette_2_4_foler = 2131755483;
    public static int palette_3_1_contact = 2131755484;
    public static int palette_3_1_empty = 2131755485;
    public static int palette_3_2_contact = 2131755486;
    public static int palette_3_2_favorite = 2131755487;
    public static int palette_3_3_edu = 2131755488;
    public static int palette_3_3_empty = 2131755489;
    public static int palette_3_3_enter = 2131755490;
    public static int palette_3_3_favorite = 2131755491;
    public static int palette_3_3_financial = 2131755492;
    public static int palette_3_3_foler = 2131755493;
    public static int palette_3_3_game = 2131755494;
    public static int palette_3_3_life = 2131755495;
    public static int palette_3_3_music = 2131755496;
    public static int palette_3_3_photo = 2131755497;
    public static int palette_3_3_shopping = 2131755498;
    public static int palette_3_3_social = 2131755499;
    public static int palette_3_3_tools = 2131755500;
    public static int palette_3_3_travel = 2131755501;
    public static int palette_4_1_empty = 2131755502;
    public static int palette_4_1_foler = 2131755503;
    public static int palette_4_1_latest = 2131755504;
    public static int palette_4_2_empty = 2131755505;
    public static int palette_4_2_favorite = 2131755506;
    public static int palette_4_2_foler = 2131755507;
    public static int palette_4_2_latest = 2131755508;
    public static int palette_4_3_foler = 2131755509;
    public static int palette_4_3_other_launcher = 2131755510;
    public static int palette_container = 2131755511;
    public static int palette_iphone = 2131755512;
    /**
     * The six pet_detail_ fields, 2131755513 to 2131755518, end directly below pet_name_1003 at
     * 2131755519, so the pet_detail_ and pet_name_ runs touch with no spare number between them.
     */
    public static int pet_detail_adopt_paid = 2131755513;
    public static int pet_detail_facebook_link = 2131755514;
    public static int pet_detail_free_adopt_cookie = 2131755515;
    public static int pet_detail_res_error = 2131755516;
    public static int pet_detail_title = 2131755517;
    public static int pet_detail_vat_desc = 2131755518;
    /**
     * The number in each pet_name_ field name does not follow from its value, and the value does
     * not follow from the number. 1003 maps to 2131755519 and 1024 to 2131755540, which advance
     * together only by chance within this block.
     */
    public static int pet_name_1003 = 2131755519;
    public static int pet_name_1004 = 2131755520;
    public static int pet_name_1005 = 2131755521;
    public static int pet_name_1006 = 2131755522;
    public static int pet_name_1007 = 2131755523;
    public static int pet_name_1008 = 2131755524;
    public static int pet_name_1009 = 2131755525;
    public static int pet_name_1010 = 2131755526;
    public static int pet_name_1011 = 2131755527;
    public static int pet_name_1012 = 2131755528;
    public static int pet_name_1013 = 2131755529;
    public static int pet_name_1014 = 2131755530;
    public static int pet_name_1015 = 2131755531;
    public static int pet_name_1016 = 2131755532;
    public static int pet_name_1017 = 2131755533;
    public static int pet_name_1018 = 2131755534;
    public static int pet_name_1019 = 2131755535;
    public static int pet_name_1020 = 2131755536;
    public static int pet_name_1021 = 2131755537;
    public static int pet_name_1022 = 2131755538;
    public static int pet_name_1023 = 2131755539;
    public static int pet_name_1024 = 2131755540;
    /**
     * The suffix jumps from 1024 to 2001 here, yet the value rises by just one, from 2131755540 to
     * 2131755541. So a field cannot be found by adding the suffix difference to another value.
     * Pick the field by name.
     */
    public static int pet_name_2001 = 2131755541;
    /**
     * Across both suffix series there are 30 pet_name_ fields holding every value from 2131755519
     * to 2131755548. Stepping through that value range visits each pet_name_ field exactly once,
     * while stepping through suffixes from 1003 to 2010 meets 978 numbers with no field.
     */
    public static int pet_name_2002 = 2131755542;
    public static int pet_name_2003 = 2131755543;
    public static int pet_name_2004 = 2131755544;
    public static int pet_name_2005 = 2131755545;
    public static int pet_name_2006 = 2131755546;
    public static int pet_name_2007 = 2131755547;
    /**
     * The suffix skips 2008 and 2009 and goes straight to 2010. The value still steps by one, from
     * 2131755547 to 2131755548. A request for a suffix that has no field has no value here to fall
     * back on.
     */
    public static int pet_name_2010 = 2131755548;
    /**
     * The pet_ui_ fields, 2131755549 to 2131755551, follow the last pet_name_ field directly.
     * pet_ui_weekdays at 2131755551 and weekdays at 2131755903 are separate fields with unrelated
     * values.
     */
    public static int pet_ui_date_format = 2131755549;
    public static int pet_ui_time_format = 2131755550;
    public static int pet_ui_weekdays = 2131755551;
    public static int pm = 2131755552;
    public static int pm_eng = 2131755553;
    /**
     * The 23 popup_ fields fill 2131755554 to 2131755576. The popup_select_room_ subgroup inside
     * them spans 2131755562 to 2131755568, with its three start_deco names in a row because their
     * shared stem sorts together.
     */
    public static int popup_photo_menu_album = 2131755554;
    public static int popup_photo_menu_bg = 2131755555;
    public static int popup_photo_menu_sticker = 2131755556;
    public static int popup_photo_menu_sticker_tag = 2131755557;
    public static int popup_photo_title = 2131755558;
    public static int popup_select_app_functions = 2131755559;
    public static int popup_select_contact_title = 2131755560;
    public static int popup_select_none = 2131755561;
    public static int popup_select_room_capture = 2131755562;
    public static int popup_select_room_copy_title = 2131755563;
    public static int popup_select_room_import = 2131755564;
    public static int popup_select_room_start_deco = 2131755565;
    public static int popup_select_room_start_deco_basic = 2131755566;
    public static int popup_select_room_start_deco_toast = 2131755567;
    public static int popup_select_room_title = 2131755568;
    public static int popup_select_shortcut_title = 2131755569;
    public static int popup_youtube_keyword_hint = 2131755570;
    public static int popup_youtube_keywords = 2131755571;
    public static int popup_youtube_kpop_keywords = 2131755572;
    public static int popup_youtube_kpop_title = 2131755573;
    public static int popup_youtube_recommend_keyword = 2131755574;
    public static int popup_youtube_title = 2131755575;
    public static int popup_youtube_tv_title = 2131755576;
    /**
     * The seven postit_ fields run 2131755577 to 2131755583 and share nothing with
     * timeline_Postit_hint and timeline_postit, 2131755828 and 2131755856, whose names differ in
     * case and prefix.
     */
    public static int postit_alarm_message_non = 2131755577;
    public static int postit_diary = 2131755578;
    public static int postit_edit_placeholder = 2131755579;
    public static int postit_idea = 2131755580;
    public static int postit_memo = 2131755581;
    public static int postit_schedule = 2131755582;
    public static int postit_todo = 2131755583;
    /**
     * privacy_policy and privacy_policy_url are consecutive, 2131755584 and 2131755585, because
     * the second name extends the first. setting_privacy_link, at 2131755760, is a third distinct
     * value, and each of the three is read on its own.
     */
    public static int privacy_policy = 2131755584;
    public static int privacy_policy_url = 2131755585;
    public static int project_id = 2131755586;
    public static int public_key = 2131755587;
    /**
     * The 15 quick_menu_ fields span 2131755588 to 2131755602, and several share suffixes with
     * action_menu_ fields. quick_menu_all_apps is 550 above action_menu_all_apps but
     * quick_menu_settings only 543 above action_menu_settings, so a shared suffix gives no common
     * offset.
     */
    public static int quick_menu_add_widget = 2131755588;
    public static int quick_menu_all_apps = 2131755589;
    public static int quick_menu_app_palette = 2131755590;
    public static int quick_menu_change_bg = 2131755591;
    public static int quick_menu_decorate = 2131755592;
    public static int quick_menu_help = 2131755593;
    public static int quick_menu_myscreen = 2131755594;
    public static int quick_menu_notice = 2131755595;
    public static int quick_menu_search_apps = 2131755596;
    public static int quick_menu_settings = 2131755597;
    public static int quick_menu_show_pets = 2131755598;
    public static int quick_menu_store = 2131755599;
    public static int quick_menu_themes = 2131755600;
    public static int quick_menu_tip_video = 2131755601;
    public static int quick_menu_title = 2131755602;
    public static int reload_icon_pack = 2131755603;
    public static int retry = 2131755604;
    public static int review_confirm = 2131755605;
    public static int save_in_launcher = 2131755606;
    public static int screen_install_icon_pack = 2131755607;
    public static int screen_install_icon_pack2 = 2131755608;
    /**
     * screen_recorded and screen_recording are 2131755609 and 2131755610, while
     * screenshot_recorded is 2131755613. screen_ names sort before screenshot_ because the
     * underscore precedes s, which puts screen_setting_title and screen_setting_title2 between
     * them.
     */
    public static int screen_recorded = 2131755609;
    public static int screen_recording = 2131755610;
    public static int screen_setting_title = 2131755611;
    public static int screen_setting_title2 = 2131755612;
    public static int screenshot_recorded = 2131755613;
    public static int search_default_keywords = 2131755614;
    public static int search_hint = 2131755615;
    public static int search_history = 2131755616;
    public static int search_keyword_hint = 2131755617;
    /**
     * search_keyword_hint is 2131755617 and this field is 2131755619. The value 2131755618 has no
     * field.
     */
    public static int select_frame_image_desc = 2131755619;
    public static int select_icon_image_desc = 2131755620;
    public static int select_icon_image_no_icon = 2131755621;
    public static int select_sticker_image_desc = 2131755622;
    public static int set_launcher = 2131755623;
    /**
     * The setting_ group is the largest run, 177 fields from 2131755624 to 2131755800, and
     * setting_9pages opens it because a digit sorts before any letter. set_launcher, just before
     * it at 2131755623, is outside the group because its prefix stops at set_.
     */
    public static int setting_9pages = 2131755624;
    public static int setting_9pages_check = 2131755625;
    public static int setting_9pages_desc = 2131755626;
    public static int setting_app = 2131755627;
    public static int setting_bg_image = 2131755628;
    public static int setting_bg_image_desc = 2131755629;
    public static int setting_bg_image_link = 2131755630;
    public static int setting_color = 2131755631;
    public static int setting_color_auto = 2131755632;
    public static int setting_color_bg = 2131755633;
    public static int setting_color_custom = 2131755634;
    public static int setting_color_folder = 2131755635;
    public static int setting_color_palette = 2131755636;
    public static int setting_color_text = 2131755637;
    public static int setting_confirm_unregister = 2131755638;
    public static int setting_def_launcher = 2131755639;
    public static int setting_def_launcher_current = 2131755640;
    public static int setting_def_launcher_desc = 2131755641;
    public static int setting_def_launcher_other_desc = 2131755642;
    public static int setting_def_launcher_reset = 2131755643;
    public static int setting_def_launcher_title = 2131755644;
    public static int setting_def_launcher_widelauncher_app_info = 2131755645;
    public static int setting_editing_lock_desc = 2131755646;
    public static int setting_editing_lock_title = 2131755647;
    public static int setting_editing_lock_use = 2131755648;
    public static int setting_exit_app_desc = 2131755649;
    public static int setting_exit_app_link = 2131755650;
    public static int setting_floating_bottom_palette = 2131755651;
    public static int setting_floating_desc = 2131755652;
    public static int setting_floating_hide_5_minutes = 2131755653;
    public static int setting_floating_noti_title = 2131755654;
    public static int setting_floating_title = 2131755655;
    public static int setting_floating_title_control = 2131755656;
    public static int setting_floating_title_custom = 2131755657;
    public static int setting_floating_title_recent = 2131755658;
    public static int setting_floating_use_custom = 2131755659;
    public static int setting_floating_use_floating = 2131755660;
    public static int setting_floating_use_overlay = 2131755661;
    public static int setting_floating_use_quick_exec = 2131755662;
    public static int setting_floating_use_recent = 2131755663;
    /**
     * The 32 setting_help_ fields fill 2131755664 to 2131755695. Each _desc name is its _title
     * partner minus one, 2131755664 and 2131755665 for applets, but the unpaired intro_video at
     * 2131755684 flips the parity that later desc values take, so odd or even cannot tell a desc
     * from a title.
     */
    public static int setting_help_applets_desc = 2131755664;
    public static int setting_help_applets_title = 2131755665;
    public static int setting_help_basic_desc = 2131755666;
    public static int setting_help_basic_title = 2131755667;
    public static int setting_help_battery_desc = 2131755668;
    public static int setting_help_battery_title = 2131755669;
    public static int setting_help_contents_desc = 2131755670;
    public static int setting_help_contents_title = 2131755671;
    public static int setting_help_control_pad_desc = 2131755672;
    public static int setting_help_control_pad_title = 2131755673;
    public static int setting_help_cpu_desc = 2131755674;
    public static int setting_help_cpu_title = 2131755675;
    public static int setting_help_edit_desc = 2131755676;
    public static int setting_help_edit_title = 2131755677;
    public static int setting_help_feature_desc = 2131755678;
    public static int setting_help_feature_title = 2131755679;
    public static int setting_help_hellopet_desc = 2131755680;
    public static int setting_help_hellopet_title = 2131755681;
    public static int setting_help_home_screen_desc = 2131755682;
    public static int setting_help_home_screen_title = 2131755683;
    public static int setting_help_intro_video = 2131755684;
    public static int setting_help_my_screen_desc = 2131755685;
    public static int setting_help_my_screen_title = 2131755686;
    public static int setting_help_setting_desc = 2131755687;
    public static int setting_help_setting_title = 2131755688;
    public static int setting_help_share_desc = 2131755689;
    public static int setting_help_share_title = 2131755690;
    public static int setting_help_support_desc = 2131755691;
    public static int setting_help_support_title = 2131755692;
    public static int setting_help_title = 2131755693;
    public static int setting_help_youtube_help = 2131755694;
    public static int setting_help_youtube_qna = 2131755695;
    public static int setting_hide_app_apps = 2131755696;
    public static int setting_hide_app_desc = 2131755697;
    public static int setting_hide_app_readonly_title = 2131755698;
    public static int setting_hide_app_setting = 2131755699;
    public static int setting_hide_app_title = 2131755700;
    public static int setting_homescreen = 2131755701;
    public static int setting_homescreen_button = 2131755702;
    public static int setting_homescreen_desc = 2131755703;
    public static int setting_icon_pack_current = 2131755704;
    public static int setting_icon_pack_desc = 2131755705;
    public static int setting_icon_pack_download = 2131755706;
    public static int setting_icon_pack_icon_pack = 2131755707;
    public static int setting_icon_pack_link = 2131755708;
    public static int setting_icon_pack_system = 2131755709;
    public static int setting_icon_pack_title = 2131755710;
    public static int setting_icon_shape = 2131755711;
    public static int setting_icon_shape_original = 2131755712;
    public static int setting_icon_shape_rectangle = 2131755713;
    public static int setting_icon_shape_round = 2131755714;
    /**
     * The size fields sort large, medium, small, so setting_icon_size_large is the lowest of its
     * three, 2131755716, and small the highest, 2131755718; setting_pet_area_, setting_pet_size_
     * and setting_screen_size_ follow the same pattern. Comparing these values does not rank
     * sizes.
     */
    public static int setting_icon_size = 2131755715;
    public static int setting_icon_size_large = 2131755716;
    public static int setting_icon_size_medium = 2131755717;
    public static int setting_icon_size_small = 2131755718;
    /**
     * setting_launcher_type and its _desc take 2131755719 and 2131755720, and _non_tile and _tile
     * follow at 2131755721 and 2131755722, so the four form one block in sort order.
     */
    public static int setting_launcher_type = 2131755719;
    public static int setting_launcher_type_desc = 2131755720;
    public static int setting_launcher_type_non_tile = 2131755721;
    public static int setting_launcher_type_tile = 2131755722;
    public static int setting_list_type_desc = 2131755723;
    public static int setting_list_type_page = 2131755724;
    public static int setting_list_type_scroll = 2131755725;
    public static int setting_list_type_title = 2131755726;
    public static int setting_main_feature_add_new_shortcut = 2131755727;
    public static int setting_main_feature_allow_landscape = 2131755728;
    public static int setting_main_feature_desc = 2131755729;
    public static int setting_main_feature_hide_badge = 2131755730;
    public static int setting_main_feature_hide_pet = 2131755731;
    public static int setting_main_feature_main_palette = 2131755732;
    public static int setting_main_feature_noti_list = 2131755733;
    public static int setting_main_feature_status_bar = 2131755734;
    public static int setting_main_feature_timeline = 2131755735;
    public static int setting_main_feature_title = 2131755736;
    public static int setting_main_menu = 2131755737;
    public static int setting_main_menu_desc = 2131755738;
    public static int setting_main_menu_fix = 2131755739;
    public static int setting_main_menu_home_button = 2131755740;
    public static int setting_noti_apps_title = 2131755741;
    public static int setting_opacity = 2131755742;
    public static int setting_pack = 2131755743;
    public static int setting_permission_installed_app = 2131755744;
    public static int setting_permission_installed_app_desc_1 = 2131755745;
    public static int setting_permission_installed_app_desc_2 = 2131755746;
    public static int setting_permission_screen_share = 2131755747;
    public static int setting_permission_screen_share_desc_1 = 2131755748;
    public static int setting_permission_screen_share_desc_2 = 2131755749;
    public static int setting_pet_area = 2131755750;
    public static int setting_pet_area_large = 2131755751;
    public static int setting_pet_area_medium = 2131755752;
    public static int setting_pet_area_small = 2131755753;
    public static int setting_pet_size = 2131755754;
    public static int setting_pet_size_large = 2131755755;
    public static int setting_pet_size_medium = 2131755756;
    public static int setting_pet_size_small = 2131755757;
    public static int setting_privacy = 2131755758;
    public static int setting_privacy_desc = 2131755759;
    public static int setting_privacy_link = 2131755760;
    public static int setting_restart_app_desc = 2131755761;
    public static int setting_restart_app_link = 2131755762;
    public static int setting_screen_ratio = 2131755763;
    public static int setting_screen_size = 2131755764;
    public static int setting_screen_size_large = 2131755765;
    public static int setting_screen_size_medium = 2131755766;
    public static int setting_screen_size_small = 2131755767;
    public static int setting_system = 2131755768;
    public static int setting_system_desc = 2131755769;
    public static int setting_system_link = 2131755770;
    /**
     * The nine setting_tablet fields run 2131755771 to 2131755779, the four landscape_mode ones
     * before the four orientation ones because l sorts before o.
     */
    public static int setting_tablet = 2131755771;
    public static int setting_tablet_landscape_mode = 2131755772;
    public static int setting_tablet_landscape_mode_height = 2131755773;
    public static int setting_tablet_landscape_mode_stretch = 2131755774;
    public static int setting_tablet_landscape_mode_width = 2131755775;
    public static int setting_tablet_orientation = 2131755776;
    public static int setting_tablet_orientation_auto = 2131755777;
    public static int setting_tablet_orientation_landscape = 2131755778;
    public static int setting_tablet_orientation_portrait = 2131755779;
    public static int setting_title = 2131755780;
    /**
     * The eleven setting_touch_setting_ fields span 2131755781 to 2131755791. Swipe names with and
     * without a trailing 2 are separate fields: swipe_down and swipe_up exist in both forms, while
     * left and right exist only with the 2, so there is no swipe_left field to read.
     */
    public static int setting_touch_setting_double_tap = 2131755781;
    public static int setting_touch_setting_long_tap = 2131755782;
    public static int setting_touch_setting_pinch_in = 2131755783;
    public static int setting_touch_setting_pinch_out = 2131755784;
    public static int setting_touch_setting_swipe_down = 2131755785;
    public static int setting_touch_setting_swipe_down2 = 2131755786;
    public static int setting_touch_setting_swipe_left2 = 2131755787;
    public static int setting_touch_setting_swipe_right2 = 2131755788;
    public static int setting_touch_setting_swipe_up = 2131755789;
    public static int setting_touch_setting_swipe_up2 = 2131755790;
    public static int setting_touch_setting_title = 2131755791;
    /**
     * setting_translation, _desc and _report are 2131755792 to 2131755794, and setting_unregister
     * with its _desc and _link follows at 2131755795 to 2131755797, while
     * setting_confirm_unregister sits far earlier at 2131755638 because confirm sorts near the
     * start of the setting_ names.
     */
    public static int setting_translation = 2131755792;
    public static int setting_translation_desc = 2131755793;
    public static int setting_translation_report = 2131755794;
    public static int setting_unregister = 2131755795;
    public static int setting_unregister_desc = 2131755796;
    public static int setting_unregister_link = 2131755797;
    public static int setting_use_auto_backup = 2131755798;
    public static int setting_user_info = 2131755799;
    public static int setting_version_info = 2131755800;
    /**
     * The nine share_screen_ fields run 2131755801 to 2131755809. desc_1 to desc_5 take the first
     * five values, so desc_N equals 2131755800 plus N, a relation that holds only inside this run.
     */
    public static int share_screen_desc_1 = 2131755801;
    public static int share_screen_desc_2 = 2131755802;
    public static int share_screen_desc_3 = 2131755803;
    public static int share_screen_desc_4 = 2131755804;
    public static int share_screen_desc_5 = 2131755805;
    public static int share_screen_reshare = 2131755806;
    public static int share_screen_share = 2131755807;
    public static int share_screen_share_private = 2131755808;
    public static int share_screen_title = 2131755809;
    public static int skip = 2131755810;
    /**
     * sort_order_install, _name and _usage are 2131755811 to 2131755813, in suffix order, right
     * after skip at 2131755810.
     */
    public static int sort_order_install = 2131755811;
    public static int sort_order_name = 2131755812;
    public static int sort_order_usage = 2131755813;
    /**
     * sort_order_usage is 2131755813 and this field is 2131755815. The value 2131755814 is
     * skipped.
     */
    public static int sticker_circle = 2131755815;
    public static int sticker_rect_horz = 2131755816;
    public static int sticker_rect_square = 2131755817;
    public static int sticker_rect_vert = 2131755818;
    /**
     * The five store_ fields fill 2131755819 to 2131755823, after the four sticker_ fields at
     * 2131755815 to 2131755818.
     */
    public static int store_cookie_history = 2131755819;
    public static int store_count_unit = 2131755820;
    public static int store_event_bonus = 2131755821;
    public static int store_incomplete_transaction = 2131755822;
    public static int store_offerwall = 2131755823;
    public static int tapjoy_key = 2131755824;
    /**
     * Field names are case-sensitive. timeline_Display and a lowercase timeline_display would be
     * two different fields. References must match the capitals exactly as written here.
     */
    public static int timeline_Display = 2131755825;
    /**
     * The 43 timeline_ fields span 2131755825 to 2131755867. The four capitalised names take
     * 2131755825 to 2131755828 because capitals sort before lowercase letters, so
     * timeline_Postit_hint is lower than timeline_all_app_usage at 2131755829.
     */
    public static int timeline_Feeling = 2131755826;
    public static int timeline_Idea = 2131755827;
    public static int timeline_Postit_hint = 2131755828;
    public static int timeline_all_app_usage = 2131755829;
    public static int timeline_aniversary = 2131755830;
    public static int timeline_bookmark = 2131755831;
    public static int timeline_comment = 2131755832;
    public static int timeline_confirm = 2131755833;
    public static int timeline_date = 2131755834;
    public static int timeline_date_1 = 2131755835;
    /**
     * The ten timeline_filter_ fields hold 2131755836 to 2131755845, with all_delete and
     * all_delete_confirm first because all sorts earliest among their suffixes.
     */
    public static int timeline_filter_all_delete = 2131755836;
    public static int timeline_filter_all_delete_confirm = 2131755837;
    public static int timeline_filter_app_usage = 2131755838;
    public static int timeline_filter_bookmark = 2131755839;
    public static int timeline_filter_desc = 2131755840;
    public static int timeline_filter_location = 2131755841;
    public static int timeline_filter_photo = 2131755842;
    public static int timeline_filter_postit = 2131755843;
    public static int timeline_filter_sleep = 2131755844;
    public static int timeline_filter_wakeup = 2131755845;
    public static int timeline_hashtag = 2131755846;
    public static int timeline_here = 2131755847;
    public static int timeline_information = 2131755848;
    public static int timeline_item_delete_alert_message = 2131755849;
    public static int timeline_memo = 2131755850;
    public static int timeline_need_permission_bottom = 2131755851;
    public static int timeline_need_permission_dont_use = 2131755852;
    public static int timeline_need_permission_link = 2131755853;
    public static int timeline_need_permission_top = 2131755854;
    public static int timeline_photo = 2131755855;
    public static int timeline_postit = 2131755856;
    public static int timeline_schedule = 2131755857;
    public static int timeline_schedule_time = 2131755858;
    public static int timeline_share = 2131755859;
    public static int timeline_share_photo = 2131755860;
    public static int timeline_share_place = 2131755861;
    public static int timeline_shared = 2131755862;
    public static int timeline_thinking = 2131755863;
    public static int timeline_title = 2131755864;
    public static int timeline_todo = 2131755865;
    public static int timeline_view_all = 2131755866;
    public static int timeline_write_hint = 2131755867;
    public static int to_store = 2131755868;
    /**
     * The six toast_ fields fill 2131755869 to 2131755874, right after to_store at 2131755868,
     * because to_ sorts before toa.
     */
    public static int toast_account_connected = 2131755869;
    public static int toast_file_not_loading = 2131755870;
    public static int toast_pet_adopted = 2131755871;
    public static int toast_save_edit = 2131755872;
    public static int toast_screen_added = 2131755873;
    public static int toast_start_edit = 2131755874;
    public static int today_hour_later = 2131755875;
    public static int today_minute_later = 2131755876;
    /**
     * The ten tutorial_ fields run 2131755877 to 2131755886 and end just below ui_default, so the
     * welcome_message and welcome_title pair, 2131755885 and 2131755886, is the last before the
     * ui_ fields.
     */
    public static int tutorial_control_pad = 2131755877;
    public static int tutorial_def_launcher = 2131755878;
    public static int tutorial_end = 2131755879;
    public static int tutorial_fling = 2131755880;
    public static int tutorial_home_button = 2131755881;
    public static int tutorial_item_drag = 2131755882;
    public static int tutorial_show_intro_video = 2131755883;
    public static int tutorial_start = 2131755884;
    public static int tutorial_welcome_message = 2131755885;
    public static int tutorial_welcome_title = 2131755886;
    /**
     * ui_default and ui_none have distinct values, 2131755887 and 2131755888. Neither field is
     * zero or negative.
     */
    public static int ui_default = 2131755887;
    public static int ui_none = 2131755888;
    public static int unknown_error = 2131755889;
    /**
     * The six voice_error_ fields span 2131755890 to 2131755895 with no gap, ordered by suffix
     * from busy to server.
     */
    public static int voice_error_busy = 2131755890;
    public static int voice_error_client = 2131755891;
    public static int voice_error_in_use_audio = 2131755892;
    public static int voice_error_network = 2131755893;
    public static int voice_error_permission = 2131755894;
    public static int voice_error_server = 2131755895;
    public static int watch_date_format = 2131755896;
    public static int watch_time_format = 2131755897;
    public static int web_client_chooser = 2131755898;
    /**
     * The web_client_default_site_ fields pair a name and a url for _en and _ko: name_en
     * 2131755899, name_ko 2131755900, url_en 2131755901, url_ko 2131755902. Each url is its name
     * plus two only because the sort interleaves them, so code wanting one language's pair must
     * pick both fields by name.
     */
    public static int web_client_default_site_name_en = 2131755899;
    public static int web_client_default_site_name_ko = 2131755900;
    public static int web_client_default_site_url_en = 2131755901;
    public static int web_client_default_site_url_ko = 2131755902;
    /**
     * weekdays and weekdays_eng are 2131755903 and 2131755904, adjacent as am and am_eng are;
     * pet_ui_weekdays, at 2131755551, is a third separate value.
     */
    public static int weekdays = 2131755903;
    public static int weekdays_eng = 2131755904;
    public static int widget_down_confirm = 2131755905;
    /**
     * The five write_timeline_ fields, 2131755906 to 2131755910, are the last group below yes.
     */
    public static int write_timeline_no_info = 2131755906;
    public static int write_timeline_postit_button = 2131755907;
    public static int write_timeline_postit_memo = 2131755908;
    public static int write_timeline_postit_title = 2131755909;
    /**
     * Every value fits in an int, but with little room: 2147483647 minus yes, 2131755911, leaves
     * 15727736, so adding more than that to yes wraps to a negative number, and the sum of any two
     * fields, such as accept plus accept at 4263510070, already overflows.
     */
    public static int write_timeline_publish_error = 2131755910;
    /**
     * This is the highest value in the table, 2131755911. A new field added below it keeps the
     * ascending order only if its value is larger. Whatever value it gets must not match any
     * existing one.
     */
    public static int yes = 2131755911;
}
