/*
 * Tracks one palette object while objects are being rearranged: its tile rectangle and whether its
 * place has been fixed. Equality and hash use only the palette object, so two infos for the same
 * object count as one in sets or maps. isOverlap tests rectangle intersection with half-open
 * edges.
 */
package com.peltazo.widelauncher.launcher.object;

import android.graphics.Rect;

import java.util.Objects;

public class RelocatingInfo {

    PaletteObject paletteObject;
    boolean isFixed;
    Rect rect;  // tile 좌표 기준

    public RelocatingInfo(PaletteObject paletteObject) {

        this.paletteObject = paletteObject;
        PaletteData paletteData = paletteObject.getPaletteData();

        if (paletteData instanceof TilePaletteData) {
            this.rect = ((TilePaletteData) paletteData).getTileRect();
        } else {
            // Non-tile data gets an empty rect, so width, height and position all read 0.
            this.rect = new Rect();
        }

        this.isFixed = false;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RelocatingInfo that = (RelocatingInfo) o;
        return Objects.equals(paletteObject, that.paletteObject);
    }

    @Override
    public int hashCode() {
        return Objects.hash(paletteObject);
    }

    public int getCx() {
        return rect.width();
    }
    public int getCy() {
        return rect.height();
    }

    public PaletteObject getPaletteObject() {
        return paletteObject;
    }
    public Rect getRect() { return rect;}
    public int getX() { return rect.left; }
    public int getY() { return rect.top; }
    public boolean isFixed() { return this.isFixed; }


    public boolean isOverlap(RelocatingInfo other) {
        return isOverlap(other.getRect());
    }

    public boolean isOverlap(Rect rect) {
        // Edges are half-open, so rects that only touch do not overlap; e.g. this spans left 0 to
        // right 2 and the other starts at left 2, which returns false here.
        if (rect.left >= this.rect.right) {
            return false;
        }

        if (rect.right <= this.rect.left) {
            return false;
        }

        if (rect.top >= this.rect.bottom) {
            return false;
        }

        if (rect.bottom <= this.rect.top) {
            return false;
        }

        return true;
    }


    public void setFixed(boolean fixed) {
        isFixed = fixed;
    }
    public void setRect(Rect rect) {
        // Copies the values into the existing rect instead of replacing the reference.
        this.rect.set(rect);
    }
}
