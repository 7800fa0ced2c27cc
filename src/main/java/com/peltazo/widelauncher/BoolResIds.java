/*
 * Holds ids of boolean resources from R.bool; each field is an int id, not the flag, so reading
 * isTablet yields a number that still has to be resolved to true or false.
 */
package com.peltazo.widelauncher;

/**
 * ResourceId Cache for Boolean
 *
 */
public abstract class BoolResIds {
    public static int isTablet = 2131034114;		// R.bool.isTablet
    public static int use_accessibility_service = 2131034115;		// R.bool.use_accessibility_service
    public static int use_device_mngr_permission = 2131034116;		// R.bool.use_device_mngr_permission
    public static int use_floating = 2131034117;		// R.bool.use_floating
    public static int use_install_shortcut_receiver = 2131034118;		// R.bool.use_install_shortcut_receiver
}
