/*
 * Defines a launcher palette whose objects are placed with a ContainerPaletteData holding their
 * box, scale and angle. It builds a ContainerPaletteView over itself for display, reports the
 * Container type and "co" class key, and leaves all parcel state to LauncherPalette.
 */
package com.peltazo.widelauncher.launcher.object;

import app.launcher.palette2.ContainerPaletteView;

import android.os.Parcel;
import android.view.ViewGroup;

public class ContainerPalette extends LauncherPalette {

    public static final String CLS_KEY = "co";

    @Override
    public ViewGroup createPaletteView(ViewGroup rootView) {
        return new ContainerPaletteView(rootView.getContext(), this);
    }

    @Override
    public PaletteType getPaletteType() {
        return PaletteType.Container;
    }

    /**
     * Wraps the six values in a new ContainerPaletteData and hands the pair to the inherited
     * two-argument addPaletteObject. Left, top, right and bottom become the data's rx, ry, vw and
     * vh, in that order.
     */
    public void addPaletteObject(PaletteObject paletteObject, float left, float top, float right, float bottom, float scale, float angle) {
        ContainerPaletteData paletteData = new ContainerPaletteData(left, top, right, bottom, scale, angle);
        this.addPaletteObject(paletteObject, paletteData);
    }

    @Override
    public String getClassKey() {
        return CLS_KEY;
    }

    public static final Creator<ContainerPalette> CREATOR = new Creator<ContainerPalette>() {
        public ContainerPalette createFromParcel(Parcel source) {
            return new ContainerPalette(source);
        }
        public ContainerPalette[] newArray(int size) {
            return new ContainerPalette[size];
        }
    };

    public ContainerPalette() {}

    public ContainerPalette (boolean bNullObject)  {
        super(bNullObject);
    }

    public ContainerPalette (Parcel parcel, boolean bNullObject)  {
        super(parcel, bNullObject);
    }

    public ContainerPalette (Parcel parcel) {
        super(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
