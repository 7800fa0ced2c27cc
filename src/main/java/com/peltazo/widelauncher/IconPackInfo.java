/*
 * Plain holder for one installed icon pack, filled by IconPackLoader.
 */
package com.peltazo.widelauncher;

import android.graphics.drawable.Drawable;

public class IconPackInfo {
    public String label;
    public Drawable icon;
    public String packageName;
}
