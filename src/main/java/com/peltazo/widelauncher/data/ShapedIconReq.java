/*
 * ShapedIconReq bundles a source bitmap with an icon-shape code, as the input to a step that
 * produces a shaped icon.
 */
package com.peltazo.widelauncher.data;

import android.graphics.Bitmap;

public class ShapedIconReq {
    Bitmap orgBitmap;
    int iconShape;

    public ShapedIconReq(Bitmap orgBitmap, int iconShape) {
        this.orgBitmap = orgBitmap;
        this.iconShape = iconShape;
    }

    public Bitmap getOrgBitmap() {
        return orgBitmap;
    }

    public int getIconShape() {
        return iconShape;
    }
}
