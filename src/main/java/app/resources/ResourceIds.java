/*
 * Holds numeric Android string resource ids as static fields.
 */
package app.resources;

public abstract class ResourceIds {
    public static int app_name = 2131755060, channel_name_default = 2131755116, default_notification_channel_id = 2131755204;
    public static int lang_code = 2131755357;

}
