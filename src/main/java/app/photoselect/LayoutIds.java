/*
 * Holds layout resource ids as plain static int fields that can be read or reassigned.
 */
package app.photoselect;

public abstract class LayoutIds {
    public static int activity_photo_selector = 2131492901;
    public static int view_photo_grid = 2131493088;
}
