/*
 * Defines one table of named integer values, each a public static int set from a literal when the
 * class loads, which other code reads through the class name, as in ViewIds.btn_ok. The class
 * declares no methods and no logic, so its only rules are the ones the literals themselves keep.
 * Names are sorted by character code, and the values rise strictly down that order, so no two
 * fields share a value. All 555 fields lie between 2131296314 and 2131297194, which means each one
 * is positive and fits in an int.
 */
package com.peltazo.widelauncher;

/**
 * An abstract class with no abstract members cannot be created with new, but it can still be
 * subclassed, and every use goes through static access. None of the fields is final, so none is a
 * compile-time constant. As a result they cannot serve as case labels in a switch, each read
 * fetches the value the field holds at that moment, and an assignment made anywhere changes the
 * value for every reader.
 */
public abstract class ViewIds {
    /**
     * Neighbouring values are not always consecutive. action_delete holds 2131296314 and
     * action_edit holds 2131296316, a step of two, so one field's value cannot be derived from
     * another's by adding a fixed offset across the table.
     */
    public static int action_delete = 2131296314;
    public static int action_edit = 2131296316;
    public static int bottom_input_panel = 2131296355;
    /**
     * The four camel-case btn names come before every btn_ name because uppercase letters have
     * lower character codes than '_'. For example, btnAdd (2131296367) sorts before
     * btn_add_shortcut (2131296370). A new field keeps the ascending pattern only if it is placed
     * by this ordering and its value falls between the values of its neighbours.
     */
    public static int btnAccountPrivacy = 2131296366;
    public static int btnAdd = 2131296367;
    /**
     * btnClear (2131296368) and btn_clear (2131296389) are separate fields with different values.
     * Comparing an integer against one of them never matches the other, so each site must use the
     * exact name it means.
     */
    public static int btnClear = 2131296368;
    public static int btnDone = 2131296369;
    public static int btn_add_shortcut = 2131296370;
    public static int btn_admin_write = 2131296371;
    public static int btn_adopt_paid = 2131296372;
    public static int btn_all_delete = 2131296373;
    public static int btn_auto_color = 2131296374;
    public static int btn_back = 2131296375;
    public static int btn_balloon_link = 2131296376;
    public static int btn_basic_launcher = 2131296377;
    public static int btn_bookmark = 2131296378;
    public static int btn_buy_free_cookie = 2131296379;
    /**
     * The step from btn_buy_free_cookie (2131296379) to btn_cancel (2131296381) is two, another
     * point where adjacent fields are not consecutive.
     */
    public static int btn_cancel = 2131296381;
    public static int btn_cancel_drag = 2131296382;
    public static int btn_capture = 2131296383;
    public static int btn_category_next = 2131296384;
    public static int btn_change_color = 2131296385;
    public static int btn_change_icon_pack = 2131296386;
    public static int btn_change_mode = 2131296387;
    public static int btn_change_photo = 2131296388;
    public static int btn_clear = 2131296389;
    public static int btn_clear_icon_pack = 2131296390;
    public static int btn_close = 2131296391;
    public static int btn_comment = 2131296392;
    public static int btn_comment_confirm = 2131296393;
    public static int btn_cookie_history = 2131296394;
    public static int btn_custom = 2131296395;
    public static int btn_delete = 2131296396;
    public static int btn_delete_comment = 2131296397;
    public static int btn_delete_shortcut = 2131296398;
    public static int btn_dont_use = 2131296399;
    public static int btn_download_icon_pack = 2131296400;
    public static int btn_edit = 2131296401;
    public static int btn_edit_save = 2131296402;
    public static int btn_edit_screen = 2131296403;
    public static int btn_etc_menu = 2131296404;
    public static int btn_exit_app = 2131296405;
    public static int btn_filter_app_usage = 2131296406;
    public static int btn_filter_bookmark = 2131296407;
    public static int btn_filter_location = 2131296408;
    public static int btn_filter_photo = 2131296409;
    public static int btn_filter_postit = 2131296410;
    public static int btn_filter_sleep = 2131296411;
    public static int btn_filter_wakeup = 2131296412;
    public static int btn_fit_screen = 2131296413;
    /**
     * btn_flip_item (2131296414) is a different field from btn_item_flip (2131296435), even though
     * the two names use the same words. Swapping one for the other compares against a different
     * number.
     */
    public static int btn_flip_item = 2131296414;
    public static int btn_floating_action = 2131296415;
    public static int btn_floating_show_custom = 2131296416;
    public static int btn_floating_show_recent = 2131296417;
    public static int btn_floating_use_floating = 2131296418;
    public static int btn_floating_use_overlay = 2131296419;
    public static int btn_floating_use_quick_exec = 2131296420;
    public static int btn_focus = 2131296421;
    public static int btn_forward = 2131296422;
    public static int btn_guide_next = 2131296423;
    public static int btn_hash_tag = 2131296424;
    /**
     * btn_hash_tag (2131296424) and btn_hashtag (2131296425) differ by one and are distinct
     * values, so a check against one of them does not accept the other.
     */
    public static int btn_hashtag = 2131296425;
    public static int btn_help = 2131296426;
    public static int btn_help_qna = 2131296427;
    public static int btn_help_video = 2131296428;
    public static int btn_hidden_apps = 2131296429;
    public static int btn_hide_app = 2131296430;
    public static int btn_homescreen = 2131296431;
    /**
     * btn_homescreen holds 2131296431 and btn_import_room holds 2131296433, so the run of values
     * skips one here as well.
     */
    public static int btn_import_room = 2131296433;
    public static int btn_intro_video = 2131296434;
    public static int btn_item_flip = 2131296435;
    public static int btn_item_photo = 2131296436;
    public static int btn_item_shortcut = 2131296437;
    /**
     * btn_item_zorder (2131296438) and btn_zorder_item (2131296541) are separate fields, 103
     * apart. As with the flip pair, the word order in the name decides which value is read.
     */
    public static int btn_item_zorder = 2131296438;
    public static int btn_like = 2131296439;
    public static int btn_link_facebook = 2131296440;
    public static int btn_list_type = 2131296441;
    public static int btn_list_type_page = 2131296442;
    public static int btn_list_type_scroll = 2131296443;
    public static int btn_main_feature_add_new_shortcut = 2131296444;
    public static int btn_main_feature_allow_landscape = 2131296445;
    public static int btn_main_feature_hide_badge = 2131296446;
    public static int btn_main_feature_hide_pet = 2131296447;
    public static int btn_main_feature_main_palette = 2131296448;
    public static int btn_main_feature_noti_list = 2131296449;
    public static int btn_main_feature_status_bar = 2131296450;
    public static int btn_main_feature_timeline = 2131296451;
    public static int btn_main_menu = 2131296452;
    public static int btn_main_menu_fix = 2131296453;
    public static int btn_main_menu_home = 2131296454;
    public static int btn_more = 2131296455;
    public static int btn_move = 2131296456;
    public static int btn_move_to_home = 2131296457;
    public static int btn_my_cookies = 2131296458;
    public static int btn_offerwall = 2131296459;
    public static int btn_ok = 2131296460;
    public static int btn_original = 2131296461;
    public static int btn_paper = 2131296462;
    public static int btn_paste = 2131296463;
    public static int btn_permission_contact = 2131296464;
    public static int btn_permission_next = 2131296465;
    public static int btn_permission_usage = 2131296466;
    public static int btn_permission_widget = 2131296467;
    /**
     * The pet size fields are ordered by name and not by size, so large comes first.
     * btn_pet_area_large is 2131296468, medium is 2131296469 and small is 2131296470. Comparing
     * these values tells nothing about which size is bigger.
     */
    public static int btn_pet_area_large = 2131296468;
    public static int btn_pet_area_medium = 2131296469;
    public static int btn_pet_area_small = 2131296470;
    public static int btn_pet_large = 2131296471;
    public static int btn_pet_medium = 2131296472;
    public static int btn_pet_small = 2131296473;
    public static int btn_petroom_bg = 2131296474;
    public static int btn_photo = 2131296475;
    public static int btn_photo_list = 2131296476;
    public static int btn_photo_next = 2131296477;
    public static int btn_photo_prev = 2131296478;
    public static int btn_privacy_link = 2131296479;
    public static int btn_reload = 2131296480;
    public static int btn_remove_item = 2131296481;
    public static int btn_report_translation = 2131296482;
    public static int btn_reset_launcher = 2131296483;
    public static int btn_resize = 2131296484;
    public static int btn_resize_widget = 2131296485;
    public static int btn_restart_app = 2131296486;
    public static int btn_rotate_item = 2131296487;
    public static int btn_scale_widget = 2131296488;
    public static int btn_screen_bg = 2131296489;
    public static int btn_search = 2131296490;
    public static int btn_select_theme_next = 2131296491;
    public static int btn_send = 2131296492;
    public static int btn_setting_def_launcher = 2131296493;
    public static int btn_shape_original = 2131296494;
    public static int btn_shape_rectangle = 2131296495;
    public static int btn_shape_round = 2131296496;
    public static int btn_share = 2131296497;
    public static int btn_share_room = 2131296498;
    public static int btn_shortcut = 2131296499;
    public static int btn_shout = 2131296500;
    public static int btn_show_map = 2131296501;
    public static int btn_size_large = 2131296502;
    public static int btn_size_medium = 2131296503;
    public static int btn_size_small = 2131296504;
    public static int btn_skip_category = 2131296505;
    public static int btn_snap_toggle = 2131296506;
    public static int btn_sort_install = 2131296507;
    public static int btn_sort_name = 2131296508;
    public static int btn_sort_usage = 2131296509;
    public static int btn_start_deco = 2131296510;
    public static int btn_start_timeline = 2131296511;
    public static int btn_sticker = 2131296512;
    public static int btn_system_setting = 2131296513;
    /**
     * btn_tab_0 through btn_tab_4 hold 2131296514 to 2131296518, one apart. For example, btn_tab_0
     * + 3 equals btn_tab_3 (2131296517). This holds only while the five literals stay consecutive.
     * btn_tab_first and btn_tab_second follow at 2131296519 and 2131296520 and are not part of the
     * numbered run.
     */
    public static int btn_tab_0 = 2131296514;
    public static int btn_tab_1 = 2131296515;
    public static int btn_tab_2 = 2131296516;
    public static int btn_tab_3 = 2131296517;
    public static int btn_tab_4 = 2131296518;
    public static int btn_tab_first = 2131296519;
    public static int btn_tab_second = 2131296520;
    public static int btn_toggle_qna = 2131296521;
    /**
     * The btn_touch_ values run from 2131296522 to 2131296531 in name order. That order puts
     * swipe_down2 (2131296527) before swipe_left2 (2131296528), and places swipe_up (2131296530)
     * after swipe_right2 (2131296529). A gesture's position in the list therefore does not follow
     * any direction pattern.
     */
    public static int btn_touch_double_tap = 2131296522;
    public static int btn_touch_long_tap = 2131296523;
    public static int btn_touch_pinch_in = 2131296524;
    public static int btn_touch_pinch_out = 2131296525;
    public static int btn_touch_swipe_down = 2131296526;
    public static int btn_touch_swipe_down2 = 2131296527;
    public static int btn_touch_swipe_left2 = 2131296528;
    public static int btn_touch_swipe_right2 = 2131296529;
    public static int btn_touch_swipe_up = 2131296530;
    public static int btn_touch_swipe_up2 = 2131296531;
    public static int btn_unregister = 2131296532;
    /**
     * btn_use_9_pages sorts ahead of btn_use_auto_backup because the digit '9' has a lower code
     * than any letter. Its value, 2131296533, is correspondingly one below the next field's.
     */
    public static int btn_use_9_pages = 2131296533;
    public static int btn_use_auto_backup = 2131296534;
    public static int btn_use_editing_lock = 2131296535;
    public static int btn_use_room = 2131296536;
    public static int btn_voice_guide = 2131296537;
    public static int btn_voice_mic = 2131296538;
    public static int btn_voice_pet_menu_close = 2131296539;
    public static int btn_web_link = 2131296540;
    public static int btn_zorder_item = 2131296541;
    /**
     * card_view (2131296548) comes seven above btn_zorder_item (2131296541). The move from the btn
     * group to the next prefix is not one step, so the end of one group cannot be used to locate
     * the start of the next.
     */
    public static int card_view = 2131296548;
    public static int cb_bg = 2131296550;
    public static int cb_edit = 2131296551;
    public static int cb_folder = 2131296552;
    public static int cb_palette = 2131296553;
    public static int cl_body = 2131296563;
    public static int cl_palette = 2131296564;
    public static int color_list = 2131296570;
    public static int container = 2131296583;
    /**
     * edit_comment and edit_input are separate from the et_ fields that follow, including
     * et_comment (2131296627). Names that differ only in their prefix hold different values.
     */
    public static int edit_comment = 2131296618;
    public static int edit_input = 2131296619;
    /**
     * etSearch (2131296624), et_app_search (2131296625) and et_search (2131296632) are three
     * distinct values. etSearch sorts first because 'S' has a lower code than '_'.
     */
    public static int etSearch = 2131296624;
    public static int et_app_search = 2131296625;
    public static int et_color_code = 2131296626;
    public static int et_comment = 2131296627;
    public static int et_content = 2131296628;
    public static int et_folder_name = 2131296629;
    public static int et_keyword = 2131296630;
    public static int et_post_it = 2131296631;
    public static int et_search = 2131296632;
    public static int et_url = 2131296633;
    public static int fl_bg = 2131296639;
    public static int fl_board_title = 2131296640;
    public static int fl_body = 2131296641;
    public static int fl_bottom_menu = 2131296642;
    public static int fl_color_code = 2131296643;
    public static int fl_container = 2131296644;
    public static int fl_contents = 2131296645;
    public static int fl_cookie_chance = 2131296646;
    public static int fl_custom_palette_host = 2131296647;
    public static int fl_edit_bottom_panel = 2131296648;
    public static int fl_empty = 2131296649;
    public static int fl_floating_host = 2131296650;
    public static int fl_floating_section = 2131296651;
    public static int fl_home_palette = 2131296652;
    public static int fl_inner_frame = 2131296653;
    public static int fl_intro_body = 2131296654;
    public static int fl_item_control = 2131296655;
    public static int fl_launcher_popup_host = 2131296656;
    public static int fl_main_host = 2131296657;
    public static int fl_map_frame = 2131296658;
    public static int fl_map_host = 2131296659;
    public static int fl_menu_panel = 2131296660;
    /**
     * fl_mininnews_info is spelled differently from tv_mininews_title further down. A text search
     * for one spelling will not find the other field.
     */
    public static int fl_mininnews_info = 2131296661;
    public static int fl_noti_body = 2131296662;
    public static int fl_old_bg = 2131296663;
    public static int fl_overlay_ui = 2131296664;
    public static int fl_palettes = 2131296665;
    /**
     * fl_pet_1 and fl_pet_2 are consecutive (2131296666 and 2131296667). Unlike btn_tab_, the
     * numbering here has no index 0.
     */
    public static int fl_pet_1 = 2131296666;
    public static int fl_pet_2 = 2131296667;
    public static int fl_pet_container = 2131296668;
    public static int fl_photo = 2131296669;
    public static int fl_popup_frame = 2131296670;
    public static int fl_popup_size_checker = 2131296671;
    public static int fl_post_it = 2131296672;
    public static int fl_scroll_container = 2131296673;
    public static int fl_search_result = 2131296674;
    public static int fl_shortcut_body = 2131296675;
    public static int fl_tab_host = 2131296676;
    public static int fl_timeline_body = 2131296677;
    public static int fl_tutorial = 2131296678;
    public static int fl_web_view = 2131296679;
    public static int fl_web_view_container = 2131296680;
    public static int fl_webclient = 2131296681;
    public static int fl_youtube_body = 2131296682;
    public static int fr_folder_frame = 2131296686;
    /**
     * googlemap_menu (2131296691) sorts before the googlemapmenu_ fields (2131296692 to
     * 2131296695) because '_' has a lower character code than 'm'. The placement of the underscore
     * therefore decides both the position and the value.
     */
    public static int googlemap_menu = 2131296691;
    public static int googlemapmenu_info = 2131296692;
    public static int googlemapmenu_nearby = 2131296693;
    public static int googlemapmenu_share = 2131296694;
    public static int googlemapmenu_streetview = 2131296695;
    public static int ib_timeline_type = 2131296708;
    public static int icon_list_view = 2131296711;
    public static int icon_pack_list_view = 2131296713;
    public static int item_container = 2131296725;
    public static int item_control = 2131296726;
    public static int item_list_view = 2131296727;
    public static int iv_battery = 2131296729;
    public static int iv_bg = 2131296730;
    public static int iv_bg_blur = 2131296731;
    public static int iv_bg_image = 2131296732;
    public static int iv_calendar = 2131296733;
    public static int iv_contact = 2131296734;
    public static int iv_current_screen = 2131296735;
    public static int iv_double_tap = 2131296736;
    public static int iv_dragging = 2131296737;
    public static int iv_guide = 2131296738;
    public static int iv_icon = 2131296739;
    public static int iv_image = 2131296740;
    public static int iv_intro_log = 2131296741;
    public static int iv_item_bg = 2131296742;
    public static int iv_last_screen = 2131296743;
    public static int iv_launcher_popup_blur = 2131296744;
    public static int iv_loading = 2131296745;
    public static int iv_main_menu = 2131296746;
    public static int iv_memory = 2131296747;
    public static int iv_menu_icon = 2131296748;
    public static int iv_more = 2131296749;
    public static int iv_my_profile = 2131296750;
    public static int iv_notice_new = 2131296751;
    public static int iv_old_photo = 2131296752;
    public static int iv_pet_food = 2131296753;
    public static int iv_photo = 2131296754;
    /**
     * iv_photo_view (2131296755) and iv_photo_view2 (2131296756) are adjacent but distinct. The
     * unsuffixed name is not an alias for a first element of a numbered pair.
     */
    public static int iv_photo_view = 2131296755;
    public static int iv_photo_view2 = 2131296756;
    public static int iv_profile = 2131296757;
    public static int iv_screen = 2131296758;
    public static int iv_screen_bg = 2131296759;
    public static int iv_screenshot = 2131296760;
    public static int iv_shortcut = 2131296761;
    public static int iv_site_preview = 2131296762;
    public static int iv_sticker = 2131296763;
    public static int iv_touch_anim = 2131296764;
    public static int iv_tutorial_pet = 2131296765;
    public static int iv_user_profile = 2131296766;
    public static int iv_video_play = 2131296767;
    public static int iv_web_preview = 2131296768;
    public static int iv_web_preview_large = 2131296769;
    public static int layer_ad_container = 2131296773;
    public static int layer_balloon = 2131296774;
    public static int layer_bottom_line = 2131296775;
    public static int layer_btn_type = 2131296776;
    public static int layer_capture_mask = 2131296777;
    public static int layer_collapse = 2131296778;
    public static int layer_comment = 2131296779;
    public static int layer_comment_edit = 2131296780;
    public static int layer_contents = 2131296781;
    public static int layer_control_panel = 2131296782;
    public static int layer_date_panel = 2131296783;
    public static int layer_edit_container = 2131296784;
    public static int layer_edit_panel = 2131296785;
    public static int layer_emoticon = 2131296786;
    public static int layer_guide_panel = 2131296787;
    public static int layer_large_image = 2131296788;
    public static int layer_location = 2131296789;
    public static int layer_media_container = 2131296790;
    public static int layer_paper = 2131296791;
    public static int layer_pet_action = 2131296792;
    public static int layer_phone_num = 2131296793;
    public static int layer_photo = 2131296794;
    public static int layer_profile = 2131296795;
    public static int layer_small_profile = 2131296796;
    public static int layer_tabs = 2131296797;
    public static int layer_timeline_text = 2131296798;
    public static int layer_toolbar = 2131296799;
    public static int layer_top_line = 2131296800;
    public static int layer_user_toolbar = 2131296801;
    public static int layer_voice_panel = 2131296802;
    public static int layer_web_link = 2131296803;
    public static int layout_sitetoolbar = 2131296805;
    public static int layout_toolbar = 2131296806;
    public static int list_view = 2131296815;
    /**
     * llOKCancel (2131296816) comes before every ll_ field for the same character-code reason as
     * etSearch and the camel-case btn names.
     */
    public static int llOKCancel = 2131296816;
    public static int ll_body = 2131296817;
    public static int ll_bottom_panel = 2131296818;
    public static int ll_button_panel = 2131296819;
    public static int ll_content = 2131296820;
    public static int ll_dialog_single = 2131296821;
    public static int ll_download_icon_pack = 2131296822;
    public static int ll_drag_menu = 2131296823;
    public static int ll_event_message = 2131296824;
    public static int ll_header = 2131296825;
    public static int ll_icon_pack_icons = 2131296826;
    public static int ll_item_info = 2131296827;
    public static int ll_items = 2131296828;
    public static int ll_like_reward = 2131296829;
    public static int ll_line_1 = 2131296830;
    public static int ll_line_2 = 2131296831;
    public static int ll_line_container = 2131296832;
    public static int ll_login_panel = 2131296833;
    public static int ll_logout_panel = 2131296834;
    public static int ll_main_palettes = 2131296835;
    public static int ll_map_info = 2131296836;
    public static int ll_menu_panel = 2131296837;
    public static int ll_need_permission = 2131296838;
    public static int ll_popup_frame = 2131296839;
    public static int ll_screen_size = 2131296840;
    public static int ll_screens = 2131296841;
    public static int ll_search = 2131296842;
    public static int ll_searchsite = 2131296843;
    public static int ll_sm_info = 2131296844;
    public static int ll_sort_panel = 2131296845;
    public static int ll_swipe_down = 2131296846;
    public static int ll_tab_buttons = 2131296847;
    public static int ll_tab_help = 2131296848;
    public static int ll_tab_qna = 2131296849;
    public static int ll_tag_menu_panel = 2131296850;
    public static int ll_timeline_card = 2131296851;
    public static int ll_translation = 2131296852;
    public static int ll_tutorial_balloon = 2131296853;
    /**
     * map is the only field here whose name has no prefix or underscore. It holds 2131296854,
     * which falls between ll_tutorial_balloon and menu_edit_nickname by name order.
     */
    public static int map = 2131296854;
    public static int menu_edit_nickname = 2131296858;
    public static int menu_edit_screen = 2131296859;
    public static int menu_help = 2131296860;
    public static int menu_my_screen = 2131296861;
    public static int menu_notice = 2131296862;
    public static int menu_screen_theme = 2131296863;
    public static int menu_setting = 2131296864;
    public static int menu_store = 2131296865;
    public static int menu_user_bg = 2131296866;
    public static int nav_panel = 2131296871;
    public static int ol_keywords = 2131296884;
    /**
     * pet_action_1 through pet_action_3 hold 2131296897 to 2131296899. For example, pet_action_1 +
     * 2 equals pet_action_3, and this offset relation holds only while the three values stay
     * consecutive.
     */
    public static int pet_action_1 = 2131296897;
    public static int pet_action_2 = 2131296898;
    public static int pet_action_3 = 2131296899;
    public static int pet_control = 2131296900;
    public static int photo_container = 2131296901;
    public static int pi_indicator = 2131296903;
    public static int popup_bg = 2131296905;
    public static int popup_container = 2131296906;
    public static int progress_bar = 2131296909;
    public static int root_view = 2131296920;
    /**
     * The sb_ colour fields sort alphabetically, not in red, green, blue order. Their values are
     * alpha 2131296923, blue 2131296924, green 2131296925 and red 2131296926, so stepping by one
     * from sb_red does not lead to sb_green.
     */
    public static int sb_alpha = 2131296923;
    public static int sb_blue = 2131296924;
    public static int sb_green = 2131296925;
    public static int sb_red = 2131296926;
    /**
     * screen_size_large, screen_size_medium and screen_size_small hold 2131296928, 2131296929 and
     * 2131296930. The smallest size has the largest value, mirroring the btn_size_ and btn_pet_
     * groups, so these values only identify a size and never rank one.
     */
    public static int screen_size_large = 2131296928;
    public static int screen_size_medium = 2131296929;
    public static int screen_size_small = 2131296930;
    public static int scroll_view = 2131296934;
    public static int scroll_view_photo = 2131296935;
    public static int search_result_list = 2131296944;
    public static int shortcut_list_view = 2131296951;
    public static int sv_icon_trans = 2131296982;
    public static int swipe_refresh_layout = 2131296983;
    public static int tab_list_view = 2131296985;
    public static int tag_menu_view = 2131296991;
    public static int text_info_detail_container = 2131297007;
    public static int text_message = 2131297008;
    public static int text_pet_desc = 2131297009;
    public static int text_pet_name = 2131297010;
    public static int text_remain_time = 2131297011;
    public static int theme_view_pager = 2131297014;
    public static int timeline_album = 2131297016;
    public static int timeline_count = 2131297017;
    public static int timeline_date = 2131297018;
    public static int timeline_date_place = 2131297019;
    public static int timeline_text = 2131297020;
    public static int timeline_time = 2131297021;
    public static int timeline_tool_panel_text = 2131297022;
    public static int timeline_vertical_lineview = 2131297023;
    public static int timeline_year = 2131297024;
    public static int title_label = 2131297027;
    public static int title_label_type = 2131297028;
    public static int tool_bar = 2131297031;
    /**
     * tv_9pages (2131297037) leads the tv_ group because a digit has a lower code than any letter.
     * Any new tv_ name starting with a digit would also sort near the top.
     */
    public static int tv_9pages = 2131297037;
    /**
     * tv_alpha, tv_blue, tv_green and tv_red are spread across the tv_ group, at 2131297038,
     * 2131297042, 2131297065 and 2131297101. They are not a consecutive run the way the sb_ colour
     * fields are.
     */
    public static int tv_alpha = 2131297038;
    public static int tv_apm = 2131297039;
    public static int tv_battery = 2131297040;
    public static int tv_battery_percent = 2131297041;
    public static int tv_blue = 2131297042;
    public static int tv_bonus_count = 2131297043;
    public static int tv_check_no_more = 2131297044;
    public static int tv_color_group = 2131297045;
    public static int tv_comment = 2131297046;
    public static int tv_content_text = 2131297047;
    public static int tv_cookie_count = 2131297048;
    public static int tv_cookie_count_after_sale = 2131297049;
    public static int tv_cookie_price = 2131297050;
    public static int tv_current_icon_pack = 2131297051;
    public static int tv_current_launcher = 2131297052;
    public static int tv_date = 2131297053;
    public static int tv_desc = 2131297054;
    public static int tv_desc_1 = 2131297055;
    public static int tv_desc_2 = 2131297056;
    public static int tv_dialog_desc = 2131297057;
    public static int tv_domain = 2131297058;
    public static int tv_drag_guide = 2131297059;
    public static int tv_email = 2131297060;
    /**
     * tv_empty (2131297061) and tv_empty_view (2131297062) are two fields one apart. Checking
     * against tv_empty does not cover tv_empty_view.
     */
    public static int tv_empty = 2131297061;
    public static int tv_empty_view = 2131297062;
    public static int tv_event_bonus_count = 2131297063;
    public static int tv_event_message = 2131297064;
    public static int tv_green = 2131297065;
    public static int tv_guide = 2131297066;
    public static int tv_helpdesk = 2131297067;
    public static int tv_install_icon_pack = 2131297068;
    public static int tv_item_info = 2131297069;
    public static int tv_item_name = 2131297070;
    public static int tv_item_pos = 2131297071;
    public static int tv_loaded = 2131297072;
    public static int tv_location = 2131297073;
    public static int tv_main_menu = 2131297074;
    public static int tv_map_title = 2131297075;
    public static int tv_memory = 2131297076;
    public static int tv_memory_percent = 2131297077;
    public static int tv_menu_name = 2131297078;
    public static int tv_menu_text = 2131297079;
    public static int tv_message = 2131297080;
    public static int tv_mininews_title = 2131297081;
    public static int tv_my_cookies = 2131297082;
    public static int tv_name = 2131297083;
    public static int tv_need_permission = 2131297084;
    public static int tv_new_notice = 2131297085;
    public static int tv_nickname = 2131297086;
    public static int tv_no_icon = 2131297087;
    public static int tv_page_count = 2131297088;
    public static int tv_paid_price = 2131297089;
    public static int tv_permission_contact = 2131297090;
    public static int tv_permission_usage = 2131297091;
    public static int tv_permission_widget = 2131297092;
    public static int tv_pet_name_facebook = 2131297093;
    public static int tv_phone_num = 2131297094;
    public static int tv_photo_comment = 2131297095;
    public static int tv_popup_title = 2131297096;
    public static int tv_post_it = 2131297097;
    public static int tv_progress = 2131297098;
    public static int tv_quickmenu_title = 2131297099;
    public static int tv_recognized_text = 2131297100;
    public static int tv_red = 2131297101;
    public static int tv_result_type = 2131297102;
    public static int tv_row_regdate = 2131297103;
    public static int tv_row_title = 2131297104;
    public static int tv_saying = 2131297105;
    public static int tv_shared = 2131297106;
    public static int tv_shortcut_name = 2131297107;
    public static int tv_sitetag = 2131297108;
    public static int tv_sm_title = 2131297109;
    public static int tv_smart_around = 2131297110;
    public static int tv_time = 2131297111;
    public static int tv_timeline_text_more = 2131297112;
    public static int tv_timeline_type = 2131297113;
    public static int tv_title = 2131297114;
    public static int tv_tutorial_desc = 2131297115;
    public static int tv_tutorial_link = 2131297116;
    public static int tv_tutorial_title = 2131297117;
    public static int tv_used_cnt = 2131297118;
    public static int tv_vat_desc = 2131297119;
    public static int tv_write_log = 2131297120;
    /**
     * vPlayer (2131297126) precedes every v_ field because 'P' has a lower code than '_', the same
     * rule that orders etSearch and llOKCancel.
     */
    public static int vPlayer = 2131297126;
    public static int v_bg = 2131297127;
    public static int v_border = 2131297128;
    public static int v_bottom_dot = 2131297129;
    public static int v_bottom_line = 2131297130;
    public static int v_bottom_padding = 2131297131;
    public static int v_capture = 2131297132;
    public static int v_category = 2131297133;
    public static int v_center = 2131297134;
    public static int v_click_layer = 2131297135;
    public static int v_current_border = 2131297136;
    public static int v_drag_event_dispatcher = 2131297137;
    public static int v_drag_sel_border = 2131297138;
    public static int v_edit_cover = 2131297139;
    public static int v_gradient = 2131297140;
    public static int v_left_dot = 2131297141;
    public static int v_left_scroll = 2131297142;
    public static int v_loading = 2131297143;
    public static int v_overflow = 2131297144;
    public static int v_overscroll_left = 2131297145;
    public static int v_overscroll_right = 2131297146;
    public static int v_page_indicator = 2131297147;
    public static int v_palette_gallery = 2131297148;
    public static int v_perf_mon = 2131297149;
    public static int v_permission = 2131297150;
    public static int v_pet_preview = 2131297151;
    public static int v_progress = 2131297152;
    public static int v_progress_2 = 2131297153;
    public static int v_right_dot = 2131297154;
    public static int v_right_scroll = 2131297155;
    /**
     * v_screen_1 is the only numbered v_screen field. Its value, 2131297156, sits between
     * v_right_scroll and v_select_apps purely by name order.
     */
    public static int v_screen_1 = 2131297156;
    public static int v_select_apps = 2131297157;
    public static int v_selection = 2131297158;
    public static int v_tag_menu = 2131297159;
    public static int v_top_dot = 2131297160;
    public static int v_widget_body = 2131297161;
    public static int view_blue_line = 2131297164;
    public static int view_control_panel_margin = 2131297165;
    public static int view_gradient = 2131297166;
    public static int view_horz_line = 2131297167;
    public static int view_pager = 2131297168;
    public static int view_pager_back = 2131297169;
    public static int view_selection = 2131297170;
    public static int view_tag_menu = 2131297171;
    /**
     * web_link (2131297180), web_swipe and web_view are separate from fl_web_view and
     * fl_web_view_container. A shared word in two names does not make their values related.
     */
    public static int web_link = 2131297180;
    public static int web_swipe = 2131297181;
    public static int web_view = 2131297182;
    public static int widget_list_view = 2131297186;
    /**
     * youtube_player holds the largest value in the table, 2131297194. That is 880 above
     * action_delete and far below the int limit of 2147483647, so every value is positive and no
     * value here is anywhere near overflow.
     */
    public static int youtube_player = 2131297194;
}
