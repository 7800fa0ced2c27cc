/*
 * Keeps color resource ids as plain int fields, each paired by its trailing comment with the
 * R.color entry it copies, so callers can read ColorResIds.x wherever a color resource id is
 * wanted. The class holds no logic and is abstract, so it is not instantiated and serves only as a
 * namespace for static fields. Because the fields are static but not final, they are not
 * compile-time constants: the language does not inline them into callers, they cannot appear as
 * switch case labels, and any code can reassign one, changing the id that every later reader gets.
 */
package com.peltazo.widelauncher;

/**
 * ResourceId Cache for Color
 *
 */
@SuppressWarnings("SpellCheckingInspection")
public abstract class ColorResIds {
    /**
     * From colorAccent through color_white_check_text the ids rise by exactly one per field in
     * name order (2131099701 up to 2131099762, 62 fields); a new entry still has to be copied from
     * R.color rather than computed, because these numbers come from the resource build and are not
     * set by this class.
     */
    public static int colorAccent = 2131099701;		// R.color.colorAccent
    public static int colorBlack = 2131099702;		// R.color.colorBlack
    public static int colorBlackBigButtonBG = 2131099703;		// R.color.colorBlackBigButtonBG
    public static int colorCheckBox = 2131099704;		// R.color.colorCheckBox
    public static int colorCheckBoxBody = 2131099705;		// R.color.colorCheckBoxBody
    public static int colorCheckBoxBorder = 2131099706;		// R.color.colorCheckBoxBorder
    public static int colorCheckBoxCheck = 2131099707;		// R.color.colorCheckBoxCheck
    public static int colorCommonPopupBG = 2131099708;		// R.color.colorCommonPopupBG
    public static int colorCommonText = 2131099709;		// R.color.colorCommonText
    public static int colorDarkGray = 2131099710;		// R.color.colorDarkGray
    /**
     * colorDayNightBlack and colorDayNightWhite are separate ids from colorBlack and colorWhite
     * (2131099702 and 2131099751), so swapping one name for the other passes a different resource
     * id.
     */
    public static int colorDayNightBlack = 2131099711;		// R.color.colorDayNightBlack
    public static int colorDayNightWhite = 2131099712;		// R.color.colorDayNightWhite
    public static int colorEditHint = 2131099713;		// R.color.colorEditHint
    public static int colorGrayEditBG = 2131099714;		// R.color.colorGrayEditBG
    public static int colorGrayText = 2131099715;		// R.color.colorGrayText
    public static int colorIconItemBG = 2131099716;		// R.color.colorIconItemBG
    public static int colorIntroGuideBG = 2131099717;		// R.color.colorIntroGuideBG
    public static int colorKeywordBG = 2131099718;		// R.color.colorKeywordBG
    public static int colorKeywordBorder = 2131099719;		// R.color.colorKeywordBorder
    public static int colorKeywordText = 2131099720;		// R.color.colorKeywordText
    public static int colorLightBorder = 2131099721;		// R.color.colorLightBorder
    public static int colorLinkBlue = 2131099722;		// R.color.colorLinkBlue
    public static int colorListBG = 2131099723;		// R.color.colorListBG
    public static int colorListSeparator = 2131099724;		// R.color.colorListSeparator
    public static int colorNavHeader = 2131099725;		// R.color.colorNavHeader
    public static int colorOrange = 2131099726;		// R.color.colorOrange
    public static int colorPrimary = 2131099727;		// R.color.colorPrimary
    public static int colorPrimaryDark = 2131099728;		// R.color.colorPrimaryDark
    public static int colorQuickMenuIcon = 2131099729;		// R.color.colorQuickMenuIcon
    public static int colorRadioBody = 2131099730;		// R.color.colorRadioBody
    public static int colorRadioBorder = 2131099731;		// R.color.colorRadioBorder
    public static int colorRadioTextNormal = 2131099732;		// R.color.colorRadioTextNormal
    public static int colorRadioTextSelected = 2131099733;		// R.color.colorRadioTextSelected
    public static int colorRed = 2131099734;		// R.color.colorRed
    public static int colorSectionBG = 2131099735;		// R.color.colorSectionBG
    public static int colorSidePopupBG = 2131099736;		// R.color.colorSidePopupBG
    public static int colorSidePopupGrayText = 2131099737;		// R.color.colorSidePopupGrayText
    public static int colorSidePopupText = 2131099738;		// R.color.colorSidePopupText
    /**
     * Tag menu colors come in plain and DayNight variants, for example colorTagMenuNormal and
     * colorTagMenuDayNightNormal; each variant has its own id, and choosing between them is left
     * to the caller.
     */
    public static int colorTagMenuBGDayNight = 2131099739;		// R.color.colorTagMenuBGDayNight
    public static int colorTagMenuDayNightNormal = 2131099740;		// R.color.colorTagMenuDayNightNormal
    public static int colorTagMenuDayNightSelected = 2131099741;		// R.color.colorTagMenuDayNightSelected
    public static int colorTagMenuNormal = 2131099742;		// R.color.colorTagMenuNormal
    public static int colorTagMenuSelected = 2131099743;		// R.color.colorTagMenuSelected
    public static int colorText = 2131099744;		// R.color.colorText
    public static int colorTimeLineBG = 2131099745;		// R.color.colorTimeLineBG
    public static int colorTimelineContainerBG = 2131099746;		// R.color.colorTimelineContainerBG
    public static int colorToolButton = 2131099747;		// R.color.colorToolButton
    public static int colorWebPreviewBG = 2131099748;		// R.color.colorWebPreviewBG
    public static int colorWebPreviewBorder = 2131099749;		// R.color.colorWebPreviewBorder
    public static int colorWebToolBarBG = 2131099750;		// R.color.colorWebToolBarBG
    public static int colorWhite = 2131099751;		// R.color.colorWhite
    public static int colorWhiteContainer = 2131099752;		// R.color.colorWhiteContainer
    public static int colorYellow = 2131099753;		// R.color.colorYellow
    /**
     * The snake_case names follow the R.color names exactly as written in the comments; renaming a
     * field here does not rename the resource, since only the number is passed on.
     */
    public static int color_drag_menu_text = 2131099754;		// R.color.color_drag_menu_text
    public static int color_offerwall_title_selector = 2131099755;		// R.color.color_offerwall_title_selector
    public static int color_permission = 2131099756;		// R.color.color_permission
    public static int color_setting_radio = 2131099757;		// R.color.color_setting_radio
    public static int color_setting_radio_day_night = 2131099758;		// R.color.color_setting_radio_day_night
    public static int color_tag_menu_selector = 2131099759;		// R.color.color_tag_menu_selector
    public static int color_tag_menu_selector_day_night = 2131099760;		// R.color.color_tag_menu_selector_day_night
    public static int color_theme_sort_order_text = 2131099761;		// R.color.color_theme_sort_order_text
    public static int color_white_check_text = 2131099762;		// R.color.color_white_check_text
    /**
     * The two tool_button entries jump from 2131099762 to 2131099832, so the ids are not one
     * unbroken run and each must be checked against R.color on its own.
     */
    public static int tool_button_text_danger_selector = 2131099832;		// R.color.tool_button_text_danger_selector
    public static int tool_button_text_selector = 2131099833;		// R.color.tool_button_text_selector
}
