/*
 * Holds an int tag that defaults to zero and a data object that defaults to null, both attached
 * freely by callers.
 */
package com.peltazo.widelauncher.pet.data;

public class DataTagObject {
    protected int tag = 0;
    protected Object data = null;

    public Object getData() {
        return data;
    }
    public int getTag() {
        return tag;
    }

    public void setData(Object obj) {
        data = obj;
    }
    public void setTag(int i) {
        tag = i;
    }
}
