/*
 * Bundles the state of one drag over a tile palette: the DragEvent, the element being dragged and
 * its palette object, integer position and size values, float offsets and whether the drag is
 * inside the palette. All fields are public and mutable, so handlers can update them in place.
 */
package com.peltazo.widelauncher.launcher.object;

import app.launcher.palette.PaletteElement;

import android.view.DragEvent;

public class TileDragContext {

    public DragEvent event;
    public PaletteElement view;
    public PaletteObject object;
    public int x, y, cx, cy;
    public float dx, dy;
    public boolean isInPalette;

    public TileDragContext(DragEvent event, PaletteElement view, PaletteObject object, int x, int y, int cx, int cy, float dx, float dy, boolean isInPalette) {
        this.event = event;
        this.view = view;
        this.object = object;
        this.x = x;
        this.y = y;
        this.cx = cx;
        this.cy = cy;
        this.dx = dx;
        this.dy = dy;
        this.isInPalette = isInPalette;
    }

}
