/*
 * Holds styleable attribute id arrays and the index constants into them; indexes left unassigned
 * default to 0.
 */
package app.resources;

/**
 * Styleable resource ids and attribute indexes

 */

public abstract class StyleableIds {
    public static int[] DataView = {2130968844, 2130968857, 2130968899};
    public static int DataView_format = 1, DataView_isHtml = 2, DataView_fontName;
    public static int[] RoundImageView = {2130968630, 2130969083};
    public static int RoundImageView_radius = 1, RoundImageView_asCircle;
}
