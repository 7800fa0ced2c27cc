/*
 * SelectItem pairs an integer type code with an untyped payload, which callers cast according to
 * that code.
 */
package com.peltazo.widelauncher.data;

public class SelectItem {
    int itemType;
    Object itemData;

    public SelectItem(int itemType, Object itemData) {
        this.itemType = itemType;
        this.itemData = itemData;
    }

    public int getItemType() {
        return itemType;
    }

    public Object getItemData() {
        return itemData;
    }
}
