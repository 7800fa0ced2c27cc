/*
 * Three kinds of popup content: Simple, TextApplet and Palette.
 */
package com.peltazo.widelauncher.popups;

public enum PopupContentType {
    Simple,
    TextApplet,
    Palette;

    PopupContentType() {
    }
}
