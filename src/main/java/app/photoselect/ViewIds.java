/*
 * View resource ids kept as plain static int fields that can be read or reassigned at run time.
 */
package app.photoselect;

public abstract class ViewIds {
    public static int photo_selector = 2131296902;
    public static int btn_ok = 2131296460;
    public static int btn_cancel = 2131296381;
    public static int btn_camera = 2131296380;
    public static int item_container = 2131296725;
    public static int iv_image = 2131296740;
    public static int btn_image = 2131296432;
}
