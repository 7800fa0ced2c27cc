/*
 * SearchResult is one row of search output, and its constructor decides the type. The name
 * constructor gives type 0, and the list constructor gives type 1 with palette objects laid out in
 * colCount columns. The int constructor takes any type and leaves both the name and the list null.
 */
package com.peltazo.widelauncher.data;

import com.peltazo.widelauncher.launcher.object.PaletteObject;

import java.util.ArrayList;

public class SearchResult {
    int type = 0;
    String name;
    ArrayList<PaletteObject> paletteObjects;
    int colCount;

    public SearchResult(int type) {
        this.type = type;
    }

    public SearchResult(String name) {
        this.type = 0;
        this.name = name;
    }

    /**
     * The list is kept by reference, so later changes made by the caller to resultList appear
     * here.
     */
    public SearchResult(ArrayList<PaletteObject> resultList, int colCount) {
        type = 1;
        this.paletteObjects = resultList;
        this.colCount = colCount;
    }

    /**
     * Callers are expected to check this before reading the name or the palette objects, because
     * only the fields that match the type are set.
     */
    public int getType() {
        return type;
    }

    public ArrayList<PaletteObject> getPaletteObjects() {
        return paletteObjects;
    }

    public void setPaletteObjects(ArrayList<PaletteObject> paletteObjects) {
        this.paletteObjects = paletteObjects;
    }

    public int getColCount() {
        return colCount;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
