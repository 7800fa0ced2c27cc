/*
 * Holds animation resource ids as static int fields that copy the R.anim entries named in the
 * trailing comments; nothing here checks that a value still equals the generated id.
 */
package com.peltazo.widelauncher;

/**
 * ResourceId Cache for Animation
 *
 */
public abstract class AnimationResIds {
    public static int fadein = 2130771992;		// R.anim.fadein
    public static int fadeout = 2130771993;		// R.anim.fadeout
    public static int fixedhome = 2130771994;		// R.anim.fixedhome
    /**
     * The ids skip a number here (2130771994 to 2130771996), so a new id cannot be worked out by
     * counting from its neighbour.
     */
    public static int frame_scaleanimation = 2130771996;	// R.anim.frame_scaleanimation
    public static int heartattack = 2130771997;		// R.anim.heartattack
    public static int icon_scaleanimation = 2130771998;		// R.anim.icon_scaleanimation
    public static int shake = 2130771999;       // R.anim.shake
    public static int tile_screenon = 2130772000;		// R.anim.tile_screenon
    public static int wide_screenon = 2130772001;		// R.anim.wide_screenon
}
