/*
 * Lists the three variants a photo sticker view can be configured as.
 */
package app.widget;

public enum ControlKind 
{
    Sticker,
    Frame,
    HiddenFrame;
}
