/*
 * Lays out palette objects on a grid of cols by rows tiles, each object's position and size held
 * in a TilePaletteData. The lookup methods scan every object in list order and test tile
 * containment or rectangle intersection. getEmptyPosition uses them to search outward from a
 * wanted spot for a free area. Only cols and rows are added to the binary and Parcel data, after
 * the base fields. The view is a TileLayout bound to this palette.
 */
package com.peltazo.widelauncher.launcher.object;

import app.launcher.palette2.TileLayout;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import java.util.ArrayList;

public class TilePalette extends LauncherPalette {

    public static final String CLS_KEY = "pt";

    int cols;
    int rows;

    /**
     * Defaults to 1 and is neither serialized nor parcelled, so a restored palette reads 1 until
     * setGridCount is called.
     */
    int gridCount = 1;

    @Override
    public String getClassKey() { return CLS_KEY; }

    public TilePalette() { }

    /**
     * x is the column count and y the row count.
     */
    public TilePalette(boolean isAppPalette, int x, int y) {
        super(isAppPalette);
        this.cols = x;
        this.rows = y;
    }

    @Override
    public PaletteType getPaletteType() { return PaletteType.Tile; }

    public int getCols() { return cols; }
    public int getRows() { return rows; }

    public void setGridCount(int gridCount) {
        this.gridCount = gridCount;
    }
    public int getGridCount() { return gridCount; }

    /**
     * Changes only the grid size; objects already placed are not moved or checked against the new
     * bounds.
     */
    public void setPaletteSize(int cols, int rows) {
        this.cols = cols;
        this.rows = rows;
    }

    /**
     * Returns the first object whose tile area contains (tx, ty); ranges are half-open, so an
     * object at x 2 with cx 3 covers columns 2 to 4. Every object's data must be a TilePaletteData
     * or the cast throws.
     */
    public PaletteObject getPaletteObjectAt(int tx, int ty) {

        for (PaletteObject paletteObject : paletteObjects) {

            TilePaletteData tilePaletteData = (TilePaletteData) paletteObject.getPaletteData();

            if ( tx < tilePaletteData.getX() || tx >= tilePaletteData.getX() + tilePaletteData.getCx() ) {
                continue;
            }

            if ( ty < tilePaletteData.getY() || ty >= tilePaletteData.getY() + tilePaletteData.getCy() ) {
                continue;
            }

            return paletteObject;
        }

        return null;
    }

    /**
     * Finds the first object other than testObject whose area overlaps the cx by cy block at (x,
     * y); pass null to test against every object.
     */
    public PaletteObject getPaletteObjectAt(int x, int y, int cx, int cy, PaletteObject testObject) {

        Rect rectReq = new Rect(x, y, x+cx, y+cy);

        for (PaletteObject paletteObject : paletteObjects) {

            if (paletteObject == testObject) {
                continue;
            }

            TilePaletteData tilePaletteData = (TilePaletteData) paletteObject.getPaletteData();
            Rect rectObject = new Rect(0, 0, tilePaletteData.getCx(), tilePaletteData.getCy());
            rectObject.offset(tilePaletteData.getX(), tilePaletteData.getY());

            // Rect.intersect returns false for rects that only share an edge, so touching
            // neighbours don't count; it also shrinks rectObject, which is discarded afterwards.
            if (rectObject.intersect(rectReq)) {
                return paletteObject;
            }
        }

        return null;
    }

    public ArrayList<PaletteObject> getPaletteObjectsAt(int x, int y, int cx, int cy, PaletteObject testObject) {

        Rect rectReq = new Rect(x, y, x+cx, y+cy);
        // Stays null when nothing overlaps, so callers get null rather than an empty list.
        ArrayList<PaletteObject> intersectObjects = null;

        for (PaletteObject paletteObject : paletteObjects) {

            if (paletteObject == testObject) {
                continue;
            }

            TilePaletteData tilePaletteData = (TilePaletteData) paletteObject.getPaletteData();
            Rect rectObject = new Rect(0, 0, tilePaletteData.getCx(), tilePaletteData.getCy());
            rectObject.offset(tilePaletteData.getX(), tilePaletteData.getY());

            if (rectObject.intersect(rectReq)) {
                if(intersectObjects == null) {
                    intersectObjects = new ArrayList<PaletteObject>();
                }
                intersectObjects.add(paletteObject);
            }
        }

        return intersectObjects;
    }

    /**
     * Searches for a free cx by cy spot near (x, y), trying nearer offsets first; returns null if
     * none fits.
     */
    public Point getEmptyPosition(int x, int y, int cx, int cy) {

        for(int i = 0; i < rows*2; i++) {

            // i = 0, 1, 2, 3, 4 gives offsets 0, 0, -1, +1, -2, so rows near y are tried first,
            // the smaller before the larger; the first two steps both test y itself.
            int ty = y + ( i % 2 == 0 ? -(i/2) : (i/2) );

            // Skips rows where the block would start before 0 or run past the last row; the same
            // check is done for columns below.
            if( ty < 0 || ty + cy > rows ) {
                continue;
            }

            for(int j = 0; j < cols*2; j++) {

                int tx = x + ( j % 2 == 0 ? -(j/2) : (j/2) );

                if( tx < 0 || tx + cx > cols ) {
                    continue;
                }

                // A null testObject means every placed object counts as occupied, including any
                // object being moved.
                PaletteObject testPo = getPaletteObjectAt(tx, ty, cx, cy, null);
                if(testPo != null) {
                    continue;
                }

                // Example: with cols 4 and a 2-wide block asked at x 3, tx 3 fails twice (3+2>4),
                // then tx 2 is tried.
                return new Point(tx, ty);
            }
        }

        return null;
    }

    @Override
    public ViewGroup createPaletteView(ViewGroup parent) {

        TileLayout tileLayout = new TileLayout(parent.getContext(), this);
        return tileLayout;
    }


    public PaletteObject addPaletteObject(PaletteObject po, int x, int y, int cx, int cy) {

        // Wraps the tile position and size in a new TilePaletteData and defers to the base
        // addPaletteObject; no overlap check happens here.
        TilePaletteData paletteData = new TilePaletteData(x, y, cx, cy);
        return addPaletteObject(po, paletteData);
    }

    @Override
    public void serialize(PersistentWriter writer) throws Exception {
        super.serialize(writer);
        // cols then rows after the base data; deserialize and both Parcel constructors read them
        // in this order.
        writer.writeInt(this.cols);
        writer.writeInt(this.rows);

    }

    @Override
    public void deserialize(PersistentReader reader) throws Exception {
        super.deserialize(reader);
        this.cols = reader.readInt();
        this.rows = reader.readInt();
    }



    public static final Parcelable.Creator<TilePalette> CREATOR = new Parcelable.Creator<TilePalette>() {
        @Override
        public TilePalette createFromParcel(Parcel source) {return new TilePalette(source);}

        @Override
        public TilePalette[] newArray(int size) {
            return new TilePalette[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeInt(this.cols);
        out.writeInt(this.rows);
    }

    public TilePalette(Parcel in, boolean readBaseFromChild) {
        super(in, readBaseFromChild);

        this.cols = in.readInt();
        this.rows = in.readInt();
    }

    public TilePalette(Parcel in) {
        super(in);

        this.cols = in.readInt();
        this.rows = in.readInt();
    }
}
