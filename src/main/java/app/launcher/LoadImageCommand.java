/*
 * Three enum constants, Palette, Gallery and Hidden, with no fields or methods.
 */
package app.launcher;

/**
 * Declaration order fixes each constant's ordinal() and the values() order.
 */
public enum LoadImageCommand {
    Palette,
    Gallery,
    Hidden;
}
