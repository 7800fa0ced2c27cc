/*
 * Three view modes, with no data or behaviour beyond their names and order.
 */
package app.floating;

public enum ViewMode {
    Recent,
    Custom,
    Control
}
