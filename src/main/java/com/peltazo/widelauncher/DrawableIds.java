/*
 * Holds a fixed table of 575 named int values as public static fields of one abstract class. The
 * class has no methods and does no lookup or computation. A caller reads a field by name and gets
 * its int back. The values are all distinct and rise in the same order the fields are declared,
 * and that order is a plain string sort of the field names. The fields are not final, so any code
 * can reassign them, and each read is resolved at run time rather than copied into the caller when
 * it is compiled.
 */
package com.peltazo.widelauncher;

/**
 * Being abstract only stops direct `new DrawableIds()`; the implicit constructor still exists, so
 * a subclass could be instantiated. No instance is needed, because every member is static and is
 * read through the class name. No field depends on another, so the order of class initialization
 * does not matter here.
 */
public abstract class DrawableIds
{
  /**
   * This is the smallest value in the table. The last field holds 2131231453, so the table spans
   * 653 possible values and leaves 78 of them unused. The fields are not final, so they are not
   * constant expressions. As a result they cannot be used as case labels in a switch or in
   * annotation values. Code that needs that must copy the number as a literal or branch with
   * if/else.
   */
  public static int anim_speech_on = 2131230801;
  public static int anim_speech_play = 2131230802;
  public static int anim_touch = 2131230803;
  public static int anim_touch_action_4 = 2131230804;
  public static int anim_touch_action_5 = 2131230805;
  /**
   * Names are ordered by character code, not by meaning. bg_9pages_mark comes before
   * bg_aclock_circle because '9' (57) sorts below 'a' (97). Its value, 2131230806, is the next one
   * after anim_touch_action_5's 2131230805. A field added out of this order would still compile,
   * but it would break the rule that value order follows name order.
   */
  public static int bg_9pages_mark = 2131230806;
  public static int bg_aclock_circle = 2131230807;
  public static int bg_aclock_hour = 2131230808;
  public static int bg_aclock_minute = 2131230809;
  public static int bg_address = 2131230810;
  public static int bg_balloon = 2131230811;
  public static int bg_balloon_action_link = 2131230812;
  public static int bg_balloon_fortune = 2131230813;
  public static int bg_balloon_fortune_left = 2131230814;
  public static int bg_balloon_fortune_new = 2131230815;
  public static int bg_balloon_help = 2131230816;
  public static int bg_balloon_help_left = 2131230817;
  public static int bg_balloon_help_new = 2131230818;
  public static int bg_balloon_left = 2131230819;
  public static int bg_balloon_message = 2131230820;
  public static int bg_balloon_message_left = 2131230821;
  public static int bg_balloon_news = 2131230822;
  public static int bg_balloon_news_left = 2131230823;
  public static int bg_balloon_news_new = 2131230824;
  public static int bg_balloon_noti = 2131230825;
  public static int bg_balloon_noti_left = 2131230826;
  public static int bg_balloon_noti_new = 2131230827;
  public static int bg_balloon_pet = 2131230828;
  public static int bg_balloon_pet_left = 2131230829;
  public static int bg_balloon_pet_new = 2131230830;
  public static int bg_balloon_saying_new = 2131230831;
  public static int bg_balloon_speech = 2131230832;
  public static int bg_balloon_speech_2 = 2131230833;
  public static int bg_balloon_speech_tip = 2131230834;
  public static int bg_balloon_speech_tip_2 = 2131230835;
  public static int bg_balloon_weather = 2131230836;
  public static int bg_balloon_weather_left = 2131230837;
  public static int bg_balloon_weather_new = 2131230838;
  public static int bg_big_black_button = 2131230839;
  public static int bg_big_red_button = 2131230840;
  public static int bg_black_popup_2 = 2131230841;
  public static int bg_btn_adopt_default = 2131230842;
  public static int bg_btn_adopt_sub = 2131230843;
  /**
   * The value 2131230844 is skipped between bg_btn_adopt_sub (2131230843) and this field
   * (2131230845). Adjacent fields therefore cannot be assumed to differ by exactly one. Code that
   * walks from one field to the next by adding 1 would land on a value that no field in this class
   * holds.
   */
  public static int bg_btn_edit_toggle = 2131230845;
  public static int bg_btn_import_room = 2131230846;
  public static int bg_btn_main_menu = 2131230847;
  /**
   * A name that is a prefix of another sorts first. bg_btn_main_menu (2131230847) comes just
   * before bg_btn_main_menu2 (2131230848), and img_check_off comes before img_check_off_2 further
   * down. The values follow that same order one by one.
   */
  public static int bg_btn_main_menu2 = 2131230848;
  public static int bg_btn_offerwall = 2131230849;
  public static int bg_btn_share = 2131230850;
  public static int bg_btn_use = 2131230851;
  public static int bg_circle_button = 2131230852;
  public static int bg_common_edit_box = 2131230853;
  /**
   * The value 2131230854 is skipped between bg_common_edit_box (2131230853) and this field
   * (2131230855). Nothing in the class checks that values are unique. If two fields were given the
   * same number, the code would still compile, but the two could no longer be told apart by value.
   */
  public static int bg_common_popup_frame = 2131230855;
  public static int bg_contact_permission = 2131230856;
  public static int bg_cookie_chance_panel = 2131230857;
  public static int bg_cookie_count_history = 2131230858;
  public static int bg_cookie_item = 2131230859;
  public static int bg_edit_item = 2131230860;
  public static int bg_edit_item_menu = 2131230861;
  public static int bg_edit_item_name = 2131230862;
  public static int bg_empty_web_slice = 2131230863;
  public static int bg_floating = 2131230864;
  public static int bg_folder_popup_frame = 2131230865;
  public static int bg_guide_text = 2131230866;
  public static int bg_item_menu = 2131230867;
  public static int bg_item_selection = 2131230868;
  public static int bg_keywords = 2131230869;
  public static int bg_keywords_2 = 2131230870;
  public static int bg_loading_progress = 2131230871;
  public static int bg_login_button = 2131230872;
  public static int bg_main_drag_menu = 2131230873;
  public static int bg_main_menu_header = 2131230874;
  public static int bg_main_menu_panel = 2131230875;
  public static int bg_mapview_menu_item = 2131230876;
  public static int bg_mini_map = 2131230877;
  public static int bg_naver_trend = 2131230878;
  public static int bg_new_count = 2131230879;
  public static int bg_noti_balloon = 2131230880;
  public static int bg_overscroll = 2131230881;
  public static int bg_palette_thumbnail = 2131230882;
  public static int bg_palette_thumbnail2 = 2131230883;
  public static int bg_palette_widget = 2131230884;
  public static int bg_paper_circle_1 = 2131230885;
  public static int bg_paper_circle_2 = 2131230886;
  public static int bg_paper_circle_3 = 2131230887;
  public static int bg_paper_circle_4 = 2131230888;
  public static int bg_paper_circle_5 = 2131230889;
  public static int bg_paper_circle_6 = 2131230890;
  public static int bg_paper_circle_7 = 2131230891;
  public static int bg_paper_circle_8 = 2131230892;
  public static int bg_pet_action_item2 = 2131230893;
  public static int bg_pet_action_item_selected = 2131230894;
  public static int bg_pet_action_item_selector = 2131230895;
  public static int bg_pet_detail_white_box = 2131230896;
  public static int bg_pet_menu = 2131230897;
  public static int bg_photo_comment = 2131230898;
  /**
   * The value 2131230899 is skipped before this field. Unused values like this one sit inside the
   * range and belong to no field here. A comparison against any of them matches nothing in this
   * table.
   */
  public static int bg_placeholder_fill = 2131230900;
  public static int bg_progress = 2131230901;
  public static int bg_progress_accent = 2131230902;
  public static int bg_qna_section = 2131230903;
  public static int bg_quick_action_popup = 2131230904;
  public static int bg_quick_action_view2 = 2131230905;
  public static int bg_quick_action_view2_move = 2131230906;
  public static int bg_quick_menu_item = 2131230907;
  public static int bg_quick_menu_item_day_night = 2131230908;
  /**
   * The value 2131230909 is skipped between bg_quick_menu_item_day_night (2131230908) and this
   * field (2131230910). The _day_night variants sort after their base names because '_' (95) sorts
   * above the end of the shorter string.
   */
  public static int bg_resize_button = 2131230910;
  public static int bg_resize_item = 2131230911;
  public static int bg_room_type_toggle = 2131230912;
  public static int bg_screenshot_item = 2131230913;
  public static int bg_search_bar = 2131230914;
  public static int bg_search_history_item = 2131230915;
  public static int bg_select_shortcut = 2131230916;
  public static int bg_select_theme_item = 2131230917;
  public static int bg_selection_mark = 2131230918;
  public static int bg_selection_mark2 = 2131230919;
  public static int bg_selection_mark3 = 2131230920;
  public static int bg_selection_mark4 = 2131230921;
  public static int bg_selection_mark_bold_white = 2131230922;
  public static int bg_share_mark = 2131230923;
  public static int bg_side_popup_side = 2131230924;
  public static int bg_sticker_none = 2131230925;
  public static int bg_tab_selected = 2131230926;
  public static int bg_tab_selector = 2131230927;
  public static int bg_tab_unselected = 2131230928;
  public static int bg_timeline_div_dot = 2131230929;
  public static int bg_timeline_item_bg_bottom = 2131230930;
  public static int bg_timeline_item_bg_top = 2131230931;
  public static int bg_timeline_left = 2131230932;
  public static int bg_timeline_write = 2131230933;
  public static int bg_voice_balloon = 2131230934;
  public static int bg_web_link = 2131230935;
  public static int bg_white_badge = 2131230936;
  public static int bg_white_button = 2131230937;
  public static int bg_white_popup = 2131230938;
  public static int bg_widget_preview = 2131230939;
  /**
   * The value 2131230940 is skipped after bg_widget_preview (2131230939). That is where the bg_
   * run ends and the next prefix begins. A prefix boundary does not by itself create a gap: btn_
   * to check on the following lines runs on without one.
   */
  public static int blackbox_down = 2131230941;
  public static int blackbox_location_draw = 2131230942;
  public static int btn_back = 2131230943;
  public static int btn_back_r = 2131230944;
  public static int btn_black_close = 2131230945;
  public static int btn_brush = 2131230946;
  public static int btn_brush_on = 2131230947;
  public static int btn_change_color = 2131230948;
  /**
   * Four values, 2131230949 to 2131230952, are skipped between btn_change_color (2131230948) and
   * this field (2131230953). This is the first gap wider than one value, so the distance between
   * two neighbouring fields gives no fixed count of fields.
   */
  public static int btn_close = 2131230953;
  public static int btn_edit = 2131230954;
  public static int btn_edit_close = 2131230955;
  public static int btn_flip_item = 2131230956;
  public static int btn_hash = 2131230957;
  public static int btn_image = 2131230958;
  public static int btn_join = 2131230959;
  public static int btn_like = 2131230961;
  public static int btn_like_selector = 2131230962;
  public static int btn_link = 2131230963;
  public static int btn_more = 2131230964;
  public static int btn_mylike = 2131230965;
  public static int btn_myshare = 2131230966;
  public static int btn_notice_close = 2131230967;
  public static int btn_paper_selector = 2131230968;
  public static int btn_paste = 2131230969;
  public static int btn_pause = 2131230970;
  public static int btn_photo = 2131230971;
  /**
   * Two values, 2131230972 and 2131230973, are skipped between btn_photo (2131230971) and this
   * field (2131230974). Four more, 2131230981 to 2131230984, are skipped before btn_remove_item
   * below.
   */
  public static int btn_photo_item = 2131230974;
  public static int btn_photo_list = 2131230975;
  public static int btn_photo_next = 2131230976;
  public static int btn_photo_pre = 2131230977;
  public static int btn_play = 2131230978;
  public static int btn_play_sound = 2131230979;
  public static int btn_plus = 2131230980;
  public static int btn_remove_item = 2131230985;
  public static int btn_reply = 2131230986;
  public static int btn_resize = 2131230987;
  public static int btn_rotate_item = 2131230988;
  public static int btn_scale = 2131230989;
  public static int btn_share = 2131230990;
  public static int btn_shortcut = 2131230991;
  public static int btn_shout = 2131230992;
  public static int btn_smile = 2131230993;
  public static int btn_smile_on = 2131230994;
  public static int btn_sticker_selector = 2131230995;
  public static int btn_talk = 2131230996;
  public static int btn_voice_guide = 2131230997;
  public static int btn_web_back = 2131230998;
  public static int btn_web_forward = 2131230999;
  public static int btn_web_reload = 2131231000;
  public static int btn_write_comment = 2131231001;
  public static int btn_yellow_close = 2131231002;
  public static int btn_zorder_item = 2131231003;
  public static int btn_zorder_item_2 = 2131231004;
  public static int btn_zorder_item_selector = 2131231005;
  public static int check = 2131231006;
  public static int check_circle_fill = 2131231007;
  public static int check_circle_off = 2131231008;
  public static int check_circle_on = 2131231009;
  public static int check_circle_selector = 2131231010;
  public static int circle_selector = 2131231011;
  /**
   * This is the widest gap in the table. The 38 values from 2131231012 to 2131231049 are skipped
   * between circle_selector (2131231011) and this field (2131231050). A range check that tests
   * whether an int lies between the smallest and largest value here does not prove that the int
   * belongs to any field.
   */
  public static int dialog_radio_box_selector = 2131231050;
  public static int e_angel = 2131231051;
  public static int e_angry = 2131231052;
  public static int e_bigsmile = 2131231053;
  public static int e_blustery = 2131231054;
  public static int e_cat = 2131231055;
  public static int e_clear = 2131231056;
  public static int e_clock = 2131231057;
  public static int e_cloudy = 2131231058;
  public static int e_crying = 2131231059;
  public static int e_dog = 2131231060;
  public static int e_embarrassed = 2131231061;
  public static int e_evil = 2131231062;
  public static int e_flower = 2131231063;
  public static int e_frown = 2131231064;
  public static int e_gee = 2131231065;
  public static int e_gift = 2131231066;
  public static int e_glasses = 2131231067;
  public static int e_heart = 2131231068;
  public static int e_kiss = 2131231069;
  /**
   * The e_l_ fields sort ahead of e_lalala because '_' (95) is below 'a' (97) after the shared
   * "e_l" prefix. That is why this run, from 2131231070 to 2131231105, comes between e_kiss and
   * e_lalala in both name order and value order.
   */
  public static int e_l_angel = 2131231070;
  public static int e_l_angry = 2131231071;
  public static int e_l_bigsmile = 2131231072;
  public static int e_l_cat = 2131231073;
  public static int e_l_clock = 2131231074;
  public static int e_l_crying = 2131231075;
  public static int e_l_dog = 2131231076;
  public static int e_l_embarrassed = 2131231077;
  public static int e_l_evil = 2131231078;
  public static int e_l_flower = 2131231079;
  public static int e_l_frown = 2131231080;
  public static int e_l_gee = 2131231081;
  public static int e_l_heart = 2131231082;
  public static int e_l_kiss = 2131231083;
  public static int e_l_lalala = 2131231084;
  public static int e_l_laughing = 2131231085;
  public static int e_l_love = 2131231086;
  public static int e_l_lovely = 2131231087;
  public static int e_l_moon = 2131231088;
  public static int e_l_sad = 2131231089;
  public static int e_l_sarcasm = 2131231090;
  public static int e_l_sealedlips = 2131231091;
  public static int e_l_skeptical = 2131231092;
  public static int e_l_sleepy = 2131231093;
  public static int e_l_smile = 2131231094;
  public static int e_l_straight = 2131231095;
  public static int e_l_sun = 2131231096;
  public static int e_l_sunglasses = 2131231097;
  public static int e_l_surprised = 2131231098;
  /**
   * This field and e_l_surprised, on the line above, differ by one letter and hold different
   * values: 2131231099 and 2131231098. They are not interchangeable. The set without the _l_ part
   * has only e_surprised, so the two name sets do not match field for field.
   */
  public static int e_l_surprized = 2131231099;
  public static int e_l_tear = 2131231100;
  public static int e_l_tongue = 2131231101;
  public static int e_l_twinkle = 2131231102;
  public static int e_l_wink = 2131231103;
  public static int e_l_worried = 2131231104;
  public static int e_l_yeah = 2131231105;
  public static int e_lalala = 2131231106;
  public static int e_laughing = 2131231107;
  public static int e_love = 2131231108;
  public static int e_lovely = 2131231109;
  public static int e_moon = 2131231110;
  public static int e_rainbow = 2131231111;
  public static int e_rainy = 2131231112;
  public static int e_rec = 2131231113;
  public static int e_sad = 2131231114;
  public static int e_sarcasm = 2131231115;
  public static int e_sealedlips = 2131231116;
  public static int e_skeptical = 2131231117;
  public static int e_sleepy = 2131231118;
  public static int e_smile = 2131231119;
  public static int e_snowy = 2131231120;
  public static int e_straight = 2131231121;
  public static int e_sun = 2131231122;
  public static int e_sunglasses = 2131231123;
  public static int e_sunny = 2131231124;
  public static int e_surprised = 2131231125;
  public static int e_tear = 2131231126;
  public static int e_tongue = 2131231127;
  public static int e_twinkle = 2131231128;
  public static int e_typhoon = 2131231129;
  public static int e_windy = 2131231130;
  public static int e_wink = 2131231131;
  public static int e_worried = 2131231132;
  public static int e_yeah = 2131231133;
  public static int fold_01 = 2131231134;
  public static int fold_02 = 2131231135;
  public static int frame_def_001 = 2131231136;
  public static int frame_def_002 = 2131231137;
  public static int frame_def_003 = 2131231138;
  public static int frame_def_004 = 2131231139;
  public static int frame_def_005 = 2131231140;
  public static int frame_def_006 = 2131231141;
  public static int frame_def_007 = 2131231142;
  public static int frame_def_008 = 2131231143;
  public static int frame_def_009 = 2131231144;
  public static int frame_def_010 = 2131231145;
  /**
   * Two values, 2131231146 and 2131231147, are skipped before this field. Six more, 2131231149 to
   * 2131231154, are skipped right after it, before ic_default_shortcut (2131231155).
   */
  public static int help_img = 2131231148;
  public static int ic_default_shortcut = 2131231155;
  public static int icon_app = 2131231156;
  public static int icon_battery_hi = 2131231157;
  public static int icon_battery_low = 2131231158;
  public static int icon_battery_medi = 2131231159;
  public static int icon_bigger = 2131231160;
  public static int icon_brunch = 2131231161;
  public static int icon_cancel = 2131231162;
  public static int icon_capture = 2131231163;
  public static int icon_capture_off = 2131231164;
  public static int icon_capture_on = 2131231165;
  public static int icon_change_icon = 2131231166;
  public static int icon_change_photo = 2131231167;
  public static int icon_circle = 2131231168;
  public static int icon_coin = 2131231169;
  public static int icon_color_palette = 2131231170;
  public static int icon_copy = 2131231171;
  public static int icon_deco = 2131231172;
  public static int icon_dual_messenger = 2131231173;
  public static int icon_edit = 2131231174;
  public static int icon_eye = 2131231175;
  public static int icon_female = 2131231176;
  public static int icon_folder = 2131231177;
  public static int icon_folder_sel = 2131231178;
  public static int icon_folder_selector = 2131231179;
  public static int icon_guardian = 2131231180;
  public static int icon_info = 2131231181;
  public static int icon_launcher_page = 2131231182;
  public static int icon_launcher_scroll = 2131231183;
  public static int icon_male = 2131231184;
  public static int icon_memory = 2131231185;
  public static int icon_menu_setting = 2131231186;
  public static int icon_move = 2131231187;
  public static int icon_new = 2131231188;
  public static int icon_pet_move = 2131231189;
  public static int icon_phone = 2131231190;
  public static int icon_photo = 2131231191;
  public static int icon_photo_del = 2131231192;
  public static int icon_photo_share = 2131231193;
  public static int icon_power = 2131231194;
  public static int icon_question = 2131231195;
  public static int icon_quick_all_apps = 2131231196;
  public static int icon_quick_bell = 2131231197;
  public static int icon_quick_bg = 2131231198;
  public static int icon_quick_bulb = 2131231199;
  public static int icon_quick_edit = 2131231200;
  public static int icon_quick_help = 2131231201;
  public static int icon_quick_my_screen = 2131231202;
  public static int icon_quick_palette = 2131231203;
  public static int icon_quick_setting = 2131231204;
  public static int icon_quick_store = 2131231205;
  public static int icon_recording = 2131231206;
  public static int icon_rect_horz = 2131231207;
  public static int icon_rect_square = 2131231208;
  public static int icon_rect_vert = 2131231209;
  public static int icon_reply = 2131231210;
  public static int icon_setting = 2131231211;
  public static int icon_share = 2131231212;
  public static int icon_smaller = 2131231213;
  public static int icon_storage = 2131231214;
  public static int icon_transform = 2131231215;
  public static int icon_trash = 2131231216;
  public static int icon_youtube = 2131231217;
  public static int img_a_clock = 2131231218;
  public static int img_action_control_pad = 2131231219;
  public static int img_action_edit = 2131231220;
  public static int img_action_setting = 2131231221;
  public static int img_balloon_link_arrow = 2131231222;
  public static int img_blue_arrow = 2131231223;
  public static int img_bone = 2131231224;
  /**
   * The fourteen img_bulb fields from _00 to _13 have consecutive values from 2131231225 to
   * 2131231238. For now, img_bulb_00 plus n gives img_bulb_nn, so 2131231225 + 5 = 2131231230 =
   * img_bulb_05. The class does not enforce this. Adding a field whose name sorts inside this run
   * would shift the arithmetic.
   */
  public static int img_bulb_00 = 2131231225;
  public static int img_bulb_01 = 2131231226;
  public static int img_bulb_02 = 2131231227;
  public static int img_bulb_03 = 2131231228;
  public static int img_bulb_04 = 2131231229;
  public static int img_bulb_05 = 2131231230;
  public static int img_bulb_06 = 2131231231;
  public static int img_bulb_07 = 2131231232;
  public static int img_bulb_08 = 2131231233;
  public static int img_bulb_09 = 2131231234;
  public static int img_bulb_10 = 2131231235;
  public static int img_bulb_11 = 2131231236;
  public static int img_bulb_12 = 2131231237;
  public static int img_bulb_13 = 2131231238;
  public static int img_calendar = 2131231239;
  public static int img_call = 2131231240;
  public static int img_check_off = 2131231241;
  public static int img_check_off_2 = 2131231242;
  public static int img_check_off_day_night = 2131231243;
  public static int img_check_on = 2131231244;
  public static int img_check_on_2 = 2131231245;
  public static int img_check_on_day_night = 2131231246;
  public static int img_check_selector = 2131231247;
  public static int img_check_selector_2 = 2131231248;
  public static int img_check_selector_day_night = 2131231249;
  public static int img_clock = 2131231250;
  public static int img_comment_minus = 2131231251;
  public static int img_comment_plus = 2131231252;
  public static int img_comment_selector = 2131231253;
  public static int img_cookie_item_cart = 2131231254;
  public static int img_cookie_item_cookie = 2131231255;
  public static int img_cookie_item_zigzag = 2131231256;
  public static int img_def_shortcut = 2131231257;
  public static int img_default_profile = 2131231258;
  public static int img_dog_with_cookie = 2131231259;
  public static int img_edit_clear = 2131231260;
  public static int img_finger = 2131231261;
  public static int img_fortune = 2131231262;
  public static int img_grass_large = 2131231263;
  public static int img_grid = 2131231264;
  public static int img_grid_pattern = 2131231265;
  public static int img_guide_swipe = 2131231266;
  public static int img_home_off = 2131231267;
  public static int img_home_on = 2131231268;
  public static int img_hungry_balloon = 2131231269;
  public static int img_icon = 2131231270;
  public static int img_intro_01 = 2131231271;
  public static int img_intro_02 = 2131231272;
  public static int img_intro_03 = 2131231273;
  public static int img_intro_04 = 2131231274;
  public static int img_intro_dot_off = 2131231275;
  public static int img_intro_dot_on = 2131231276;
  public static int img_kpop = 2131231277;
  public static int img_latest3 = 2131231278;
  public static int img_main_menu = 2131231279;
  public static int img_main_menu_2 = 2131231280;
  public static int img_menu_clean = 2131231281;
  public static int img_menu_home = 2131231282;
  public static int img_message = 2131231283;
  public static int img_mic = 2131231284;
  public static int img_mic_anim2_1 = 2131231285;
  public static int img_mic_anim2_2 = 2131231286;
  public static int img_mic_anim2_3 = 2131231287;
  public static int img_mic_anim2_4 = 2131231288;
  public static int img_mic_anim2_5 = 2131231289;
  public static int img_mic_anim2_6 = 2131231290;
  public static int img_minimap = 2131231291;
  public static int img_more = 2131231292;
  public static int img_naver_trend = 2131231293;
  public static int img_noise = 2131231294;
  public static int img_page_dot_off = 2131231295;
  public static int img_page_dot_on = 2131231296;
  public static int img_page_dot_on_2 = 2131231297;
  public static int img_page_off = 2131231298;
  public static int img_page_on = 2131231299;
  /**
   * The palette names sort as strings, so 1x1, 2x4 and 3x1 appear in that order, and the values
   * from 2131231300 to 2131231309 follow it. The digits in a name cannot be turned into an offset
   * from img_palette_1x1.
   */
  public static int img_palette_1x1 = 2131231300;
  public static int img_palette_2x4 = 2131231301;
  public static int img_palette_3x1 = 2131231302;
  public static int img_palette_3x2 = 2131231303;
  public static int img_palette_3x3 = 2131231304;
  public static int img_palette_4x1 = 2131231305;
  public static int img_palette_4x2 = 2131231306;
  public static int img_palette_4x3 = 2131231307;
  public static int img_palette_5x3 = 2131231308;
  public static int img_palette_6x3 = 2131231309;
  public static int img_palette_container = 2131231310;
  public static int img_paper_0 = 2131231311;
  public static int img_paper_1 = 2131231312;
  public static int img_paper_2 = 2131231313;
  public static int img_paper_3 = 2131231314;
  public static int img_paper_4 = 2131231315;
  public static int img_paper_5 = 2131231316;
  public static int img_paper_6 = 2131231317;
  public static int img_paper_7 = 2131231318;
  public static int img_pattern_zigzag = 2131231319;
  public static int img_pen = 2131231320;
  public static int img_petpark_facebook = 2131231321;
  public static int img_photo_frame = 2131231322;
  public static int img_play = 2131231323;
  public static int img_post_list = 2131231324;
  public static int img_postit_preview = 2131231325;
  public static int img_profile_cnt_pet = 2131231326;
  public static int img_radio_day_night_selector = 2131231327;
  public static int img_radio_off = 2131231328;
  public static int img_radio_off_day_night = 2131231329;
  public static int img_radio_on = 2131231330;
  public static int img_radio_on_day_night = 2131231331;
  public static int img_radio_selector = 2131231332;
  public static int img_saying = 2131231333;
  public static int img_search = 2131231334;
  public static int img_search_box = 2131231335;
  public static int img_search_box_preview = 2131231336;
  public static int img_search_close = 2131231337;
  public static int img_snap_off = 2131231338;
  public static int img_snap_on = 2131231339;
  public static int img_snap_selector = 2131231340;
  public static int img_snowball = 2131231341;
  public static int img_sticker = 2131231342;
  public static int img_system_mon = 2131231343;
  public static int img_timer = 2131231344;
  public static int img_toy_bubble = 2131231345;
  public static int img_tutorial_balloon = 2131231346;
  public static int img_unknown = 2131231347;
  public static int img_web_bookmark = 2131231348;
  public static int img_web_link = 2131231349;
  public static int img_web_slice = 2131231350;
  public static int img_white_arrow_right = 2131231351;
  public static int img_white_arrow_up = 2131231352;
  public static int img_white_mask = 2131231353;
  public static int img_youtube = 2131231354;
  public static int intro_logo = 2131231355;
  public static int launcher_icon_hashtag_black = 2131231356;
  public static int line_zigzag = 2131231357;
  public static int log_icon_bookmark = 2131231358;
  public static int log_icon_day_end = 2131231359;
  public static int log_icon_day_start = 2131231360;
  public static int log_icon_location = 2131231361;
  public static int log_icon_photo = 2131231362;
  public static int log_icon_post_it = 2131231363;
  public static int log_icon_sharp_tag = 2131231364;
  public static int menu_logo = 2131231365;
  public static int mic_01 = 2131231366;
  public static int mic_02 = 2131231367;
  public static int mic_03 = 2131231368;
  public static int mic_04 = 2131231369;
  public static int mic_anim2 = 2131231370;
  public static int mic_found_anim2 = 2131231371;
  public static int myroom_no_1 = 2131231372;
  public static int myroom_no_1_selector = 2131231373;
  public static int myroom_no_2 = 2131231374;
  public static int myroom_no_2_selector = 2131231375;
  public static int myroom_no_3 = 2131231376;
  public static int myroom_no_3_selector = 2131231377;
  public static int myroom_no_4 = 2131231378;
  public static int myroom_no_4_selector = 2131231379;
  public static int myroom_no_5 = 2131231380;
  public static int myroom_no_5_selector = 2131231381;
  public static int myroom_no_6 = 2131231382;
  public static int myroom_no_6_selector = 2131231383;
  public static int myroom_no_7 = 2131231384;
  public static int myroom_no_7_selector = 2131231385;
  public static int myroom_no_sel_1 = 2131231386;
  public static int myroom_no_sel_2 = 2131231387;
  public static int myroom_no_sel_3 = 2131231388;
  public static int myroom_no_sel_4 = 2131231389;
  public static int myroom_no_sel_5 = 2131231390;
  public static int myroom_no_sel_6 = 2131231391;
  public static int myroom_no_sel_7 = 2131231392;
  public static int no_profile = 2131231393;
  /**
   * Thirteen values, 2131231394 to 2131231406, are skipped between no_profile (2131231393) and
   * this field (2131231407).
   */
  public static int orange_circle = 2131231407;
  /**
   * The numbers in the pet_ names are not contiguous (1003, 1004, 1005, 1009 and so on), but the
   * values run without gaps from 2131231408 to 2131231423. For example, pet_1009 is 2131231411,
   * only 3 above pet_1003, even though the name numbers differ by 6. The number in a name cannot
   * be worked out from the value.
   */
  public static int pet_1003 = 2131231408;
  public static int pet_1004 = 2131231409;
  public static int pet_1005 = 2131231410;
  public static int pet_1009 = 2131231411;
  public static int pet_1010 = 2131231412;
  public static int pet_1011 = 2131231413;
  public static int pet_1012 = 2131231414;
  public static int pet_1013 = 2131231415;
  public static int pet_1014 = 2131231416;
  public static int pet_1016 = 2131231417;
  public static int pet_1017 = 2131231418;
  public static int pet_1019 = 2131231419;
  public static int pet_1021 = 2131231420;
  public static int pet_1023 = 2131231421;
  public static int pet_1024 = 2131231422;
  public static int pet_2010 = 2131231423;
  public static int radio_off = 2131231424;
  public static int radio_on = 2131231425;
  public static int red_circle = 2131231426;
  public static int round_gray = 2131231427;
  public static int round_gray_border = 2131231428;
  public static int screenshot_border = 2131231429;
  public static int screenshot_border_selected = 2131231430;
  public static int search_icon = 2131231431;
  public static int seekbar_thumb = 2131231432;
  public static int small_mic_error = 2131231433;
  /**
   * Names are sorted as strings, so sticker_10 and sticker_11 (2131231435, 2131231436) come
   * between sticker_1 (2131231434) and sticker_2 (2131231437). Code that expects sticker_n to be
   * sticker_1 plus n minus 1 gets the wrong field once n is 2 or more.
   */
  public static int sticker_1 = 2131231434;
  public static int sticker_10 = 2131231435;
  public static int sticker_11 = 2131231436;
  public static int sticker_2 = 2131231437;
  public static int sticker_3 = 2131231438;
  public static int sticker_4 = 2131231439;
  public static int sticker_5 = 2131231440;
  public static int sticker_6 = 2131231441;
  public static int sticker_7 = 2131231442;
  public static int sticker_8 = 2131231443;
  public static int sticker_9 = 2131231444;
  /**
   * The value 2131231445 is skipped between sticker_9 (2131231444) and this field (2131231446).
   * The values 2131231448 and 2131231449 are skipped before trans_circle.
   */
  public static int theme_border_selected = 2131231446;
  public static int title_icon_memo = 2131231447;
  public static int trans_circle = 2131231450;
  public static int voice_progress = 2131231451;
  public static int white_circle = 2131231452;
  /**
   * This is the largest value in the table. It is 16,252,194 below Integer.MAX_VALUE (2147483647),
   * so every field is a positive int. Comparing or subtracting any two of them cannot overflow,
   * because no difference is larger than 652.
   */
  public static int white_scroll_bar_thumb = 2131231453;
}
