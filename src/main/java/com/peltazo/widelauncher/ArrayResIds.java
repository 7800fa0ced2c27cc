/*
 * Holds array resource ids as static, non-final int fields that copy the R.array entries named in
 * the trailing comments; a reader gets only the id and must resolve it to get the array contents.
 */
package com.peltazo.widelauncher;

/**
 * ResourceId Cache for Array
 *
 */
public abstract class ArrayResIds {
    /**
     * The ids run from 2130903040 to 2130903054, rising by one per field in name order.
     */
    public static int block_widget_list = 2130903040;		// R.array.block_widget_list
    public static int category_ids = 2130903041;		// R.array.category_ids
    public static int def_exec_packages = 2130903042;		// R.array.def_exec_packages
    public static int def_sns_apps = 2130903043;		// R.array.def_sns_apps
    public static int default_categories = 2130903044;		// R.array.default_categories
    /**
     * The _en and _ko variants each have their own id; nothing here chooses between them by
     * language, so the caller picks one.
     */
    public static int default_miniweb_en = 2130903045;		// R.array.default_miniweb_en
    public static int default_miniweb_ko = 2130903046;		// R.array.default_miniweb_ko
    public static int default_searchsites_en = 2130903047;		// R.array.default_searchsites_en
    public static int default_searchsites_ko = 2130903048;		// R.array.default_searchsites_ko
    public static int photo_menus = 2130903049;		// R.array.photo_menus
    public static int timeline_tool_2 = 2130903050;		// R.array.timeline_tool_2
    public static int timeline_tool_3 = 2130903051;		// R.array.timeline_tool_3
    public static int timeline_tool_4 = 2130903052;		// R.array.timeline_tool_4
    public static int tip_of_day = 2130903053;		// R.array.tip_of_day
    public static int weakly_arr = 2130903054;		// R.array.weakly_arr
}
