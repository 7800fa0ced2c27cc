/*
 * String resource ids kept as plain static int fields that can be read or reassigned.
 */
package app.photoselect;

public abstract class StringIds {
    public static int app_name = 2131755060;
    public static int common_button_cancel = 2131755155;
    public static int common_button_use = 2131755157;
}
